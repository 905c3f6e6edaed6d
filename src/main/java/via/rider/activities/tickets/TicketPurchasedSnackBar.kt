/*
 * Builds an accessible snack bar that confirms a ticket purchase. The public make method wraps a
 * private composable, a check-mark icon beside a message, in a PlexLegacySnackBar. It then moves
 * accessibility focus to the bar's view and announces the message text so screen readers speak it.
 * The same resource id drives both the announcement and the composable's text, so the two always
 * match.
 */
package via.rider.activities.tickets

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StringRes
import kotlin.jvm.JvmStatic
import via.rider.features.cancellation.ui.PlexLegacySnackBar
import via.rider.infra.logging.ViaLogger
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import ridewithvia.mts.maricopamet.R

public object TicketPurchasedSnackBar {
    private val logger: ViaLogger = ViaLogger.getLogger(this::class.java)

    /**
     * This makes an A11y snackBar with a single text message.
     *
     * @param view The parent view for the snack bar.
     * @param messageResId The ID of the message resource to display in the snack bar.
     */
    @JvmStatic
    fun make(view: View, @StringRes messageResId: Int): PlexLegacySnackBar {
        // Content is passed as a lambda, so the composable is rendered with the same message id
        // whenever the bar draws it.
        val snackBar =
            PlexLegacySnackBar.make(view, {
                TicketPurchasedSnackBarContent(messageResId)
            })
        logger.debug("Showing TicketPurchasedSnackBar")
        // The focus event comes first so that assistive services move to the bar. The message is
        // then announced, with its text resolved from the parent view's context.
        snackBar.getView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        snackBar.getView().announceForAccessibility(view.getContext().getText(messageResId))
        return snackBar
    }
}

@Composable
private fun TicketPurchasedSnackBarContent(@StringRes messageResId: Int) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon sits centred in a box sized by the theme's icon container dimension, which
        // keeps its slot a fixed size whatever the icon's own size.
        Box(modifier = Modifier.size(ViaDesignSystemTheme.dimensions.iconContainerSize()), contentAlignment = Alignment.Center) {
            PlexIconFromResource(
                resourceId = R.drawable.ic_plex_circle_checkmark,
                tint = ViaDesignSystemTheme.colors.iconTint(),
            )
        }
        // weight(1f) gives the text all the row width left after the icon, so long messages wrap
        // instead of pushing the icon out.
        Text(
            text = stringResource(id = messageResId),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding(), vertical = ViaDesignSystemTheme.dimensions.verticalPadding()),
            color = ViaDesignSystemTheme.colors.textColor(),
            style = ViaDesignSystemTheme.labels.textStyle()
        )
    }
}
