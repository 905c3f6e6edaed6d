package via.rider.activities.tickets

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StringRes
import kotlin.jvm.JvmStatic
import via.rider.features.cancellation.ui.PlexLegacySnackBar
import via.rider.infra.logging.ViaLogger

/**
 * Builds the snack bar shown after a ticket purchase and announces its message for accessibility.
 */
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
        val snackBar =
            PlexLegacySnackBar.Companion.makeComposable(view, {
                TicketPurchasedSnackBar(messageResId)
            })
        logger.debug("Showing TicketPurchasedSnackBar")
        // Focuses the snack bar view and then announces the message, so screen readers read the
        // text even though the snack bar is built from a composable.
        snackBar.getView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        snackBar.getView().announceForAccessibility(view.getContext().getText(messageResId))
        return snackBar
    }
}
