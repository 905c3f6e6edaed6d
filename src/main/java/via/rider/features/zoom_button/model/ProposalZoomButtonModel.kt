/*
 * Configures the zoom button for the proposal screen from a ZoomStrategy. The strategy selects the
 * TalkBack label and the icon, and getZoomType returns it unchanged.
 */
package via.rider.features.zoom_button.model

import android.content.Context
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.features.proposal.zoom.ZoomStrategy

/**
 * Zoom button model for proposal state where
 * camera focuses on suggested pickup and drop off.
 */
class ProposalZoomButtonModel(private val zoomType: ZoomStrategy) : ZoomButtonModel<ZoomStrategy>() {

    override fun getTalkbackLabel(context: Context): String {
        // Labels are read from the application's getLokaliseResources() instead of
        // context.resources. The cast throws ClassCastException if the application context is not
        // a ViaRiderApplication.
        val localiseResources = (context.applicationContext as ViaRiderApplication).getLokaliseResources()
        return when (zoomType) {
            is ZoomStrategy.ZoomOnOriginAndPickup -> localiseResources.getString(R.string.talkback_proposal_zoom_origin_pickup)

            is ZoomStrategy.ZoomOnOriginAndDestination -> localiseResources.getString(R.string.talkback_proposal_zoom_origin_destination)

            else -> ""
        }
    }

    override fun getIconRes(): Int {
        // Any strategy other than the two named gets the focus-center icon, the same one used for
        // origin-and-pickup.
        return when(zoomType) {
            is ZoomStrategy.ZoomOnOriginAndPickup -> R.drawable.ic_plex_focus_center

            is ZoomStrategy.ZoomOnOriginAndDestination -> R.drawable.ic_plex_route

            else -> R.drawable.ic_plex_focus_center
        }
    }

    override fun getZoomType() = zoomType

}
