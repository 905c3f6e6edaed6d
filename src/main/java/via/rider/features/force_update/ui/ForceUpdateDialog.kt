/*
 * Lays out the body of the update prompt: a title and message stacked on top, then a row of
 * equal-width buttons. The primary button opens this app's store listing through AppLauncher and
 * then calls onUpdateClick. The secondary button is drawn only when isDismissable is true and just
 * calls onLaterClick. This composable never hides itself, so the caller's callbacks must decide
 * what happens after a tap.
 */
package via.rider.features.force_update.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.platform.testTag
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.util.AppLauncher
import via.rider.util.ResourceIdUtils
import ridewithvia.mts.maricopamet.R

/**
 * Title and message are shown exactly as passed, while both button labels come from string
 * resources.
 */
@Composable
fun ForceUpdateDialogContent(
    title: String,
    message: String,
    isDismissable: Boolean,
    onUpdateClick: () -> Unit,
    onLaterClick: () -> Unit
) {
    // Read here because the click lambda below runs outside composition and cannot read
    // LocalContext itself; it supplies both the launch context and the package name.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Padding above comes from verticalPadding, and titleBottomPadding below sets the gap
            // to the message.
            Text(
                text = title,
                modifier = Modifier.padding(
                    start = ViaDesignSystemTheme.dimensions.horizontalPadding,
                    top = ViaDesignSystemTheme.dimensions.verticalPadding,
                    end = ViaDesignSystemTheme.dimensions.horizontalPadding,
                    bottom = ViaDesignSystemTheme.dimensions.titleBottomPadding
                ),
                style = ViaDesignSystemTheme.labels.heading
            )
            // Has no top padding because the title's bottom padding already spaces it; its bottom
            // gap reuses horizontalPadding.
            Text(
                text = message,
                modifier = Modifier.padding(
                    start = ViaDesignSystemTheme.dimensions.horizontalPadding,
                    end = ViaDesignSystemTheme.dimensions.horizontalPadding,
                    bottom = ViaDesignSystemTheme.dimensions.horizontalPadding
                ),
                style = ViaDesignSystemTheme.labels.body
            )
        }

        // Bottom padding reuses buttonSpacing, the same width as the gap between the two buttons.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .padding(
                    start = ViaDesignSystemTheme.dimensions.horizontalPadding,
                    end = ViaDesignSystemTheme.dimensions.horizontalPadding,
                    bottom = ViaDesignSystemTheme.dimensions.buttonSpacing
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // When the prompt is not dismissable, only the update button is drawn, and its
            // weight(1f) makes it fill the whole row.
            if (isDismissable) {
                PlexCtaButton(
                    text = stringResource(R.string.forceUpdateDialogSecondaryButton),
                    modifier = Modifier
                        .weight(1f)
                        .semantics { testTagsAsResourceId = true }
                        .testTag(ResourceIdUtils.resourceIdPrefix + "dialogSecondaryButtonId"),
                    colors = CtaButtonDefaults.secondaryButtonColors(),
                    onClick = { onLaterClick() }
                )
                // Added only together with the secondary button, so a lone primary button has no
                // leading gap.
                Spacer(Modifier.width(ViaDesignSystemTheme.dimensions.buttonSpacing))
            }
            // The store launch runs before onUpdateClick, so the caller's handler runs only after
            // the store request has been made. Both buttons carry test tags exposed as resource
            // ids so UI tests can find them.
            PlexCtaButton(
                text = stringResource(R.string.forceUpdateDialogPrimaryButton),
                modifier = Modifier
                    .weight(1f)
                    .semantics { testTagsAsResourceId = true }
                    .testTag(ResourceIdUtils.resourceIdPrefix + "dialogPrimaryButtonId"),
                colors = CtaButtonDefaults.primaryButtonColors(),
                onClick = {
                    AppLauncher.openAppInStore(context, context.packageName)
                    onUpdateClick()
                }
            )
        }
    }
}
