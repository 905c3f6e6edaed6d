/*
 * Shows a bottom-sheet dialog that asks the user to confirm a ticket purchase at a formatted total
 * price, with Cancel and Confirm buttons that react to a purchase-in-progress flag. The dialog
 * class builds a dismiss callback that closes the dialog through the activity and then reports
 * cancellation, and passes it with the price and the confirm callback to
 * showTicketActivationConfirmation. That function finds the hosting FragmentActivity, gets the
 * activity-scoped RemoteTicketsViewModel, starts a one-time coroutine and renders the sheet. The
 * content fetches the same view model, so both read one purchase-in-progress state.
 */
package via.rider.activities.tickets.dialogs

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import via.rider.features.dialog.DismissibleComposeDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.activities.tickets.RemoteTicketsViewModel
import via.rider.features.dialog.BottomSheetDialog
import via.rider.util.findFragmentActivity

/**
 * Unlike the activation dialog, Confirm here does not close the dialog. The dialog closes only
 * through the onDismiss callback.
 */
class TicketPurchaseConfirmationDialog(
    context: Context,
    attrs: AttributeSet?,
    private val formattedTotalPrice: String,
    private val onPurchaseConfirmedByUser: () -> Unit,
    private val onPurchaseCancelledByUser: () -> Unit,
) : DismissibleComposeDialog(context, attrs) {
    @Composable
    override fun Content() {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        // This lambda is built anew on each recomposition of Content. It dismisses first and then
        // reports cancellation.
        val onDismiss: (FragmentActivity) -> Unit = { activity ->
            dismissDialog(activity)
            onPurchaseCancelledByUser()
        }

        showTicketActivationConfirmation(formattedTotalPrice, onPurchaseConfirmedByUser, onDismiss)
    }

    override val dialogTag: String = "ticket_purchase_confirmation_dialog"
}

@Composable
private fun TicketPurchaseConfirmationContent(
    activity: FragmentActivity,
    totalPrice: String,
    onDismiss: (FragmentActivity) -> Unit,
    onConfirm: () -> Unit,
) {
    // Passing the activity as the store owner returns that activity's instance, the same one
    // showTicketActivationConfirmation obtains, so both observe one flow.
    val viewModel: RemoteTicketsViewModel = viewModel(viewModelStoreOwner = activity)
    // collectAsState without an initial value works only on a StateFlow, and it recomposes this
    // content whenever the flag changes.
    val purchaseInProgress by viewModel.getPurchaseInProgressFlow().collectAsState()

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bottom padding is zero because the message's top padding supplies the gap.
        Text(
            text = stringResource(R.string.ticket_purchase_confirmation_title),
            modifier = Modifier.padding(
                start = ViaDesignSystemTheme.dimensions.contentPadding,
                top = ViaDesignSystemTheme.dimensions.titleTopPadding,
                end = ViaDesignSystemTheme.dimensions.contentPadding,
                bottom = 0.dp,
            ),
            style = ViaDesignSystemTheme.labels.title,
        )
        Text(
            text = stringResource(R.string.ticket_purchase_confirmation_message, totalPrice),
            modifier = Modifier.padding(
                start = ViaDesignSystemTheme.dimensions.contentPadding,
                top = ViaDesignSystemTheme.dimensions.messageTopPadding,
                end = ViaDesignSystemTheme.dimensions.contentPadding,
                bottom = ViaDesignSystemTheme.dimensions.contentPadding,
            ),
            style = ViaDesignSystemTheme.labels.body,
        )

        // Bottom Buttons
        Row(
            modifier = Modifier.padding(
                start = ViaDesignSystemTheme.dimensions.contentPadding,
                top = 0.dp,
                end = ViaDesignSystemTheme.dimensions.contentPadding,
                bottom = ViaDesignSystemTheme.dimensions.buttonSpacing,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel calls onDismiss, which closes the dialog and then reports cancellation.
            PlexCtaButton(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier.weight(1f),
                enabled = !purchaseInProgress, // Disable if something is loading
                colors = CtaButtonDefaults.secondaryButtonColors(),
                onClick = { onDismiss(activity) },
            )
            // The spacer has no size of its own, so its padding on every side makes a gap of twice
            // buttonSpacing between the buttons.
            Spacer(
                modifier = Modifier
                    .padding(ViaDesignSystemTheme.dimensions.buttonSpacing),
            )
            // Confirm only calls onConfirm and does not close the sheet. The sheet stays up with
            // the button in its loading state while purchaseInProgress is true.
            PlexCtaButton(
                text = stringResource(id = R.string.confirm),
                modifier = Modifier.weight(1f),
                loading = purchaseInProgress,
                colors = CtaButtonDefaults.primaryButtonColors(),
                onClick = { onConfirm() },
            )
        }
    }
}

@Composable
private fun showTicketActivationConfirmation(
    ticketPrice: String,
    onConfirm: () -> Unit,
    onDismiss: (FragmentActivity) -> Unit,
) {
    // With no FragmentActivity in the context chain, nothing is launched or rendered.
    val activity = LocalContext.current.findFragmentActivity() ?: return
    val viewModel: RemoteTicketsViewModel = viewModel(viewModelStoreOwner = activity)
    // This scope is cancelled when the composable leaves composition, so any work started on it
    // ends with the sheet.
    val coroutineScope = rememberCoroutineScope()

    // Launched once, on the composition's own scope
    LaunchedEffect(key1 = null) {
        // key1 is the constant null, so the effect runs once for each entry into composition. The
        // work is started on the remembered coroutineScope rather than on the effect's own scope.
        coroutineScope.launch {
            // Constructs
            // TicketPurchaseConfirmationDialogTicketActivationConfirmationDialogComposableClosure1x1
            // with the activity, view model and onDismiss, and invokes it with the launched
            // coroutine's scope.
            TicketPurchaseConfirmationDialogTicketActivationConfirmationDialogComposableClosure1x1(activity, viewModel, onDismiss).invoke(this)
        }
    }

    // The same flag is collected again here to drive sheetGesturesEnabled. Both reads come from
    // the one activity-scoped view model.
    val activationInProgress by viewModel.getPurchaseInProgressFlow().collectAsState()

    // While a purchase is in progress, sheet gestures are off and Cancel is disabled, so neither
    // can close the sheet during that time.
    BottomSheetDialog(
        dismiss = { onDismiss(activity) },
        sheetGesturesEnabled = !activationInProgress,
        content = { TicketPurchaseConfirmationContent(activity, ticketPrice, onDismiss, onConfirm) },
        backgroundColor = ViaDesignSystemTheme.colors.bottomSheetBackground,
    )
}
