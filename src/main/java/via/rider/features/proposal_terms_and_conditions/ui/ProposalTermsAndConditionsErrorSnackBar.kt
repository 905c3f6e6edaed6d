/*
 * Builds a snack bar reporting that accepting the terms and conditions failed. It has a dismiss
 * icon, the error title and a try-again action, all drawn by a private composable. make() passes
 * that content to PlexLegacySnackBar.make with a dismiss handler that closes over the bar being
 * built. It then moves accessibility focus to the bar and announces the title. Try-again clicks go
 * straight to the caller's callback.
 */
package via.rider.features.proposal_terms_and_conditions.ui

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import kotlin.jvm.JvmStatic
import ridewithvia.mts.maricopamet.R
import via.rider.features.cancellation.ui.PlexLegacySnackBar
import via.rider.infra.logging.ViaLogger

object ProposalTermsAndConditionsErrorSnackBar {

    private val logger = ViaLogger.getLogger(ProposalTermsAndConditionsErrorSnackBar::class.java)

    /**
     * Both callbacks are nullable; a null one makes its tap do nothing rather than fail.
     */
    @Composable
    private fun TermsAcceptanceFailedSnackBarContent(
        onDismiss: (() -> Unit)?,
        onTryAgainClick: (() -> Unit)?
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The whole icon-container-sized box is the dismiss tap target, not only the icon
            // inside it.
            Box(
                modifier = Modifier
                    .size(ViaDesignSystemTheme.dimensions.iconContainerSize())
                    .clickable { onDismiss?.invoke() },
                contentAlignment = Alignment.Center,
            ) {
                PlexIconFromResource(
                    resourceId = R.drawable.x,
                    tint = ViaDesignSystemTheme.colors.iconTint()
                )
            }

            // weight(1f) gives the title all leftover width, which pushes the try-again label to
            // the row's end.
            Text(
                text = stringResource(id = R.string.externalRideProviderTsAndCsErrorTitle),
                style = ViaDesignSystemTheme.labels.snackBarLabel(),
                color = ViaDesignSystemTheme.colors.snackBarText(),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = ViaDesignSystemTheme.dimensions.defaultSpacing())
            )
            // clickable comes after padding in the chain, so the padded area also responds to
            // taps.
            Text(
                text = stringResource(id = R.string.try_again),
                style = ViaDesignSystemTheme.labels.snackBarLabel(),
                color = ViaDesignSystemTheme.colors.snackBarText(),
                modifier = Modifier
                    .padding(
                        horizontal = ViaDesignSystemTheme.dimensions.defaultSpacing(),
                        vertical = ViaDesignSystemTheme.dimensions.defaultSpacing()
                    )
                    .clickable {
                        onTryAgainClick?.invoke()
                    }
            )
        }
    }

    @JvmStatic
    fun make(
        view: View,
        onTryAgainClick: (() -> Unit)?
    ): PlexLegacySnackBar {
        // Declared first as a nullable var so the dismiss lambda can refer to the bar it is built
        // into; the lambda reads it at tap time, after assignment.
        var snackbar: PlexLegacySnackBar? = null
        snackbar = PlexLegacySnackBar.make(view, composableContent = {
            TermsAcceptanceFailedSnackBarContent(
                onDismiss = {
                    snackbar?.dismiss()
                },
                onTryAgainClick = onTryAgainClick
            )
        })

        logger.debug("Showing RideCancelledSnackBar")
        // Focusing the bar's view before announcing lets screen readers land on it and speak the
        // same title text shown on screen.
        snackbar.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        snackbar.view.announceForAccessibility(
            view.context.getText(
                R.string.externalRideProviderTsAndCsErrorTitle
            )
        )
        return snackbar
    }
}
