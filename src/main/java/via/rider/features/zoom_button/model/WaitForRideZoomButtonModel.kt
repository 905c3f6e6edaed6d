/*
 * Configures the zoom button while the rider waits for pickup. Each WaitForRideZoomType value maps
 * to a TalkBack string and an icon, and getZoomType returns the value passed to the constructor.
 */
package via.rider.features.zoom_button.model

import android.content.Context
import ridewithvia.mts.maricopamet.R
import via.rider.features.zoom_button.model.type.WaitForRideZoomType

/**
 * Zoom button model used in Waiting for ride state
 * where camera focuses on van location and pickup point.
 */
class WaitForRideZoomButtonModel(internal val zoomType: WaitForRideZoomType) : ZoomButtonModel<WaitForRideZoomType>() {

    override fun getTalkbackLabel(context: Context): String{
        // Both whens list every enum value and have no else branch. Adding a value to
        // WaitForRideZoomType therefore fails compilation until it is handled here and in
        // getIconRes.
        return when (getZoomType()) {
            WaitForRideZoomType.PICKUP_AND_VAN -> context.resources.getString(R.string.talkback_zoom_van_route)
            WaitForRideZoomType.PICKUP_AND_LOCATION -> context.resources.getString(R.string.talkback_zoom_my_location)
        }
    }

    override fun getIconRes(): Int{
        return when (getZoomType()) {
            WaitForRideZoomType.PICKUP_AND_VAN -> R.drawable.ic_van_journey
            WaitForRideZoomType.PICKUP_AND_LOCATION -> R.drawable.ic_plex_focus_center
        }
    }

    override fun getZoomType(): WaitForRideZoomType = zoomType
}
