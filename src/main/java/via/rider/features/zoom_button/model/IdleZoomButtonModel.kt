package via.rider.features.zoom_button.model

import android.content.Context
import ridewithvia.mts.maricopamet.R
import via.rider.features.zoom_button.model.type.IdleZoomType

/**
 * Zoom button model used in Home Search state where
 * camera focuses on user's current location.
 */
class IdleZoomButtonModel(private val zoomType: IdleZoomType = IdleZoomType.CURRENT_LOCATION) : ZoomButtonModel<IdleZoomType>() {

    /**
     * Reads from the plain context resources, unlike the proposal and multi-leg models, which use
     * the Lokalise resources.
     */
    override fun getTalkbackLabel(context: Context) = context.resources.getString(R.string.talkback_zoom_my_location)

    override fun getIconRes() = R.drawable.ic_plex_focus_center

    /**
     * Defaults to CURRENT_LOCATION, so the no-argument constructor always targets the user's
     * position.
     */
    override fun getZoomType() = zoomType

}
