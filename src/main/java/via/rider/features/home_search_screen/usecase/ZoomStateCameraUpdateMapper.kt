/*
 * Maps a zoom-on-point action to a Google Maps camera update at the action's centre and zoom. It
 * also inherits padding calculation built on the given marker size calculator.
 */
package via.rider.features.home_search_screen.usecase

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition

import via.rider.features.trip_details.usecase.zoom_padding.ZoomPaddingCalculator
import via.rider.features.zoom_button.MarkerSizeCalculator
import via.rider.features.zoom_button.model.ZoomButtonAction

class ZoomStateCameraUpdateMapper(mapElementsSizeAdapter: MarkerSizeCalculator) :
    (ZoomButtonAction.ZoomOnPoint) -> CameraUpdate, ZoomPaddingCalculator(mapElementsSizeAdapter) {

    /**
     * The zoom level is converted to float for the builder; bearing and tilt keep the builder's
     * defaults.
     */
    override fun invoke(zoomState: ZoomButtonAction.ZoomOnPoint): CameraUpdate =
        CameraUpdateFactory.newCameraPosition(
            CameraPosition.Builder()
                .target(zoomState.center.googleStyleLatLng)
                .zoom(zoomState.zoomLevel.toFloat())
                .build()
        )
}
