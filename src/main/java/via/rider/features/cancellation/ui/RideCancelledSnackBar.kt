/*
 * Builds a ride-cancelled bar whose content is a message plus a close icon, and announces the
 * message to accessibility services.
 */
package via.rider.features.cancellation.ui

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StringRes
import ridewithvia.mts.maricopamet.R
import via.rider.infra.logging.ViaLogger

object RideCancelledSnackBar {

    private val logger = ViaLogger.getLogger(RideCancelledSnackBar::class.java)

    @JvmStatic
    public fun show(view: View): PlexLegacySnackBar {
        return make(view)
    }

    @JvmStatic
    @JvmOverloads
    public fun make(view: View, @StringRes messageResId: Int = R.string.single_ride_cancellation_complete_message): PlexLegacySnackBar {
        var snackBar: PlexLegacySnackBar? = null
        // snackBar is still null when this lambda is created. The content reads it only when
        // composed, after the assignment, so the close icon can dismiss this bar.
        snackBar = PlexLegacySnackBar.make(view, composableContent = {
            RideCancelledSnackBarContent(snackBar, messageResId)
        })

        logger.debug("Showing RideCancelledSnackBar")
        snackBar.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        snackBar.view.announceForAccessibility(view.context.getText(messageResId))

        return snackBar
    }
}
