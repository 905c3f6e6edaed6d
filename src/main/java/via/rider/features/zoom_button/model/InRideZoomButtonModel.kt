package via.rider.features.zoom_button.model

import android.content.Context
import ridewithvia.mts.maricopamet.R
import via.rider.features.zoom_button.model.type.InRideZoomType

/**
 * Zoom button model used when Vanpooler is already in vehicle.
 * Supports zoom to van location or full trip route.
 */
class InRideZoomButtonModel(internal val zoomType: InRideZoomType) : ZoomButtonModel<InRideZoomType>() {

    override fun getTalkbackLabel(context: Context): String{
        // The exhaustive when over the enum means a new InRideZoomType fails to compile until it
        // gets its own label and icon.
        return when (getZoomType()) {
            InRideZoomType.VAN_AND_DROPOFF -> context.resources.getString(R.string.talkback_zoom_van_route)
            // VAN_LOCATION reuses the "my location" label, since in ride the rider's position is
            // the van's.
            InRideZoomType.VAN_LOCATION -> context.resources.getString(R.string.talkback_zoom_my_location)
        }
    }

    override fun getIconRes(): Int {
        return when (getZoomType()) {
            InRideZoomType.VAN_AND_DROPOFF -> R.drawable.ic_plex_route
            InRideZoomType.VAN_LOCATION -> R.drawable.ic_plex_focus_center
        }
    }

    override fun getZoomType(): InRideZoomType = zoomType
}
