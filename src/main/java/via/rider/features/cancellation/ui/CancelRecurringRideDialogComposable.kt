/*
 * Shows a bottom-sheet dialog that confirms cancelling a recurring ride and uses a checkbox to
 * choose between the current ride and the whole series. The top-level composable creates one
 * boolean state. It passes the same MutableState to the body, which toggles it, and to the footer,
 * which reads it to label the confirm button and to report the choice through onCancelRide. Each
 * dismissal path (the sheet itself, confirm, keep) looks up the hosting FragmentActivity from the
 * composition context and hands it to onDismiss, which is skipped when no activity is found.
 * Confirming calls onCancelRide before onDismiss.
 */
package via.rider.features.cancellation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCheckbox
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.drawOpaqueShadow
import com.pelvevan.design_system.molecule.PlexCell
import ridewithvia.mts.maricopamet.R
import via.rider.features.dialog.BottomSheetDialog
import via.rider.util.findFragmentActivity

@Composable
fun CancelRecurringRideDialogComposable(
    dialogMessage: String,
    cancellationFee: String?,
    onCancelRide: (shouldCancelAll: Boolean) -> Unit,
    onDismiss: (activity: FragmentActivity) -> Unit
) {
    val activityContext = LocalContext.current
    // remember keeps the choice across recompositions but not across configuration changes. It
    // starts unchecked, so the default action cancels only the current ride.
    val shouldCancelAllRides = remember { mutableStateOf(false) }
    // The stacked header, body and footer are handed to BottomSheetDialog as one lambda, so the
    // sheet decides where to compose them.
    val content = @Composable {
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            CancelRecurringRideDialogHeader(dialogMessage)
            CancelRecurringRideDialogBody(shouldCancelAllRides)
            CancelRecurringRideDialogFooter(
                cancellationFee = cancellationFee,
                shouldCancelAllRides = shouldCancelAllRides,
                onCancelRide = onCancelRide,
                onDismiss = onDismiss
            )
        }
    }
    // The dismiss lambda looks up the activity only when the sheet is dismissed, and does nothing
    // if the context has no FragmentActivity.
    BottomSheetDialog(
        dismiss = { activityContext.findFragmentActivity()?.let(onDismiss) },
        true,
        content = content,
        ViaDesignSystemTheme.colors.background
    )
}

@Composable
private fun CancelRecurringRideDialogHeader(dialogMessage: String) {
    val dimensions = ViaDesignSystemTheme.dimensions
    val labels = ViaDesignSystemTheme.labels

    Text(
        text = stringResource(R.string.cancel_ride_dialog_header),
        modifier = Modifier.padding(
            start = dimensions.horizontalPadding,
            top = dimensions.verticalSpacing,
            end = dimensions.horizontalPadding,
            bottom = 0.dp
        ),
        style = labels.titleStyle
    )
    Text(
        text = dialogMessage,
        modifier = Modifier.padding(
            start = dimensions.horizontalPadding,
            top = dimensions.spacingMedium,
            end = dimensions.horizontalPadding,
            bottom = 0.dp
        ),
        style = labels.bodyStyle
    )
}

@Composable
private fun CancelRecurringRideDialogBody(shouldCancelAllRides: MutableState<Boolean>) {
    val dimensions = ViaDesignSystemTheme.dimensions
    val cellShape = RoundedCornerShape(dimensions.cornerRadius)

    // Modifier order matters here: padding before clip keeps the outer margin outside the rounded
    // shape, and clickable after clip keeps its ripple inside the rounded corners.
    val cellModifier = Modifier
        .padding(horizontal = dimensions.horizontalPadding)
        .padding(top = dimensions.cornerRadius, bottom = dimensions.verticalSpacing)
        .heightIn(min = 64.dp)
        .clip(cellShape)
        .clickable(
            onClick = { shouldCancelAllRides.value = shouldCancelAllRides.value.not() }
        )
        .drawOpaqueShadow(
            shadowColor = ViaDesignSystemTheme.colors.outline,
            alpha = 1f,
            shadowRadius = 24.dp,
            elevation = 20.dp,
            offsetY = 50.dp,
            offsetX = 0.dp
        )

    PlexCell(
        modifier = cellModifier,
        backgroundColor = ViaDesignSystemTheme.colors.surface,
        shape = cellShape,
        contentPadding = PaddingValues(
            start = dimensions.horizontalPadding,
            end = dimensions.spacingLarge
        ),
        cellBorderStroke = androidx.compose.foundation.BorderStroke(
            width = 1.dp,
            color = ViaDesignSystemTheme.colors.outline
        ),
        leadingView = {
            PlexCheckbox(
                checked = shouldCancelAllRides.value,
                onCheckedChange = { checked -> shouldCancelAllRides.value = checked }
            )
        },
        title = {
            Text(
                text = stringResource(R.string.cancel_all_ride_check_box_label),
                style = ViaDesignSystemTheme.labels.bodyStyle,
                color = ViaDesignSystemTheme.colors.textPrimary
            )
        }
    )
}

@Composable
private fun CancelRecurringRideDialogFooter(
    cancellationFee: String?,
    shouldCancelAllRides: MutableState<Boolean>,
    onCancelRide: (shouldCancelAll: Boolean) -> Unit,
    onDismiss: (activity: FragmentActivity) -> Unit
) {
    // Resolved during composition and captured by both click handlers. If it is null, confirm
    // still calls onCancelRide but nothing is dismissed, and keep does nothing.
    val activity = LocalContext.current.findFragmentActivity()
    val dimensions = ViaDesignSystemTheme.dimensions

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(
                start = dimensions.horizontalPadding,
                top = 0.dp,
                end = dimensions.horizontalPadding,
                bottom = dimensions.spacingSmall
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // Reading the state here subscribes the footer to it, so toggling the checkbox recomposes
        // this button with the new label.
        val text: String = getPrimaryButtonText(cancellationFee, shouldCancelAllRides.value)
        PlexCtaButton(
            text = text,
            colors = CtaButtonDefaults.destructiveButtonColors(),
            onClick = {
                onCancelRide(shouldCancelAllRides.value)
                activity?.let(onDismiss)
            }
        )
        Spacer(modifier = Modifier.height(dimensions.spacingSmall))

        // This button only dismisses the dialog and never calls onCancelRide.
        PlexCtaButton(
            text = stringResource(id = R.string.keep_current_ride),
            colors = CtaButtonDefaults.secondaryButtonColors(),
            onClick = {
                activity?.let(onDismiss)
            }
        )
    }
}

// Mentions the fee (for one ride or the whole series) only when a fee is given.
@Composable
private fun getPrimaryButtonText(cancellationFee: String?, shouldCancelAllRides: Boolean): String {
    // isNullOrEmpty treats "" like null. A fee of "5.00" with the series checked formats
    // cancel_ride_series_for_fee with "5.00", while a null or "" fee gives cancel_ride_yes
    // whatever the checkbox says. The function is @Composable because stringResource needs
    // composition.
    return if (!cancellationFee.isNullOrEmpty()) {
        if (shouldCancelAllRides) {
            stringResource(R.string.cancel_ride_series_for_fee, cancellationFee)
        } else {
            stringResource(R.string.cancel_ride_for_fee, cancellationFee)
        }
    } else {
        stringResource(id = R.string.cancel_ride_yes)
    }
}
