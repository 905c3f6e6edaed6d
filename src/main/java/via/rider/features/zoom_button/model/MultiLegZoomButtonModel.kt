package via.rider.features.zoom_button.model

import android.content.Context
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.features.zoom_button.model.type.MultiLegZoomType

/**
 * Zoom button model used in Multi-leg Host trip search state where
 * camera focuses on whole route or focuses on user's current location
 */
class MultiLegZoomButtonModel(private val zoomType: MultiLegZoomType) :
    ZoomButtonModel<MultiLegZoomType>() {

    override fun getTalkbackLabel(context: Context): String {
        // Throws ClassCastException if the application context is not ViaRiderApplication.
        val localiseResources =
            (context.applicationContext as ViaRiderApplication).getLokaliseResources()
        // Exhaustive over MultiLegZoomType, so adding a value forces a matching label and icon.
        return when (zoomType) {
            MultiLegZoomType.ROUTE -> localiseResources.getString(R.string.talkback_zoom_route)
            MultiLegZoomType.LOCATION -> localiseResources.getString(R.string.talkback_zoom_my_location)
        }
    }

    override fun getIconRes(): Int {
        return when (zoomType) {
            MultiLegZoomType.ROUTE -> R.drawable.ic_plex_route
            MultiLegZoomType.LOCATION -> R.drawable.ic_plex_focus_center
        }
    }

    override fun getZoomType() = zoomType
}
