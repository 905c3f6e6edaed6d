package via.rider.features.poi.zoom

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import via.rider.features.trip_details.usecase.zoom_padding.ZoomPaddingCalculator
import via.rider.features.zoom_button.MarkerSizeCalculator
import via.rider.features.zoom_button.model.ZoomButtonAction

/**
 * Fits the map camera to a rectangular bounding box around the
 * circular area the POI defines.
 */
class ZoomToBoundsCameraUpdate(
    mapElementsSizeAdapter:MarkerSizeCalculator
) :
    ZoomPaddingCalculator(mapElementsSizeAdapter = mapElementsSizeAdapter)
    ,(ZoomButtonAction.ZoomOnPoiGeoCircle) -> CameraUpdate {

    /**
     * Builds a square of half-side distance around the center, so the circle's radius reaches the
     * box edges and the corners lie distance * sqrt(2) away; a circle of radius 1000 m spans about
     * 2000 m per side.
     */
    private fun buildBoundsAround(originalPosition: LatLng, distance: Double): CameraUpdate {
        // Bearing 135 degrees points south-east, giving the south latitude and east longitude of
        // the box.
        val southEastCorner =
            SphericalUtil.computeOffset(
                originalPosition,
                distance * Math.sqrt(2.0),
                135.0
            )
        // Bearing -45 degrees points north-west, giving the north latitude and west longitude.
        val northWestCorner =
            SphericalUtil.computeOffset(
                originalPosition,
                distance * Math.sqrt(2.0),
                -45.0
            )
        // LatLngBounds takes the south-west corner first, then the north-east one; swapping them
        // makes an invalid bounds.
        val bounds =
            LatLngBounds(
                LatLng(southEastCorner.latitude, northWestCorner.longitude),
                LatLng(northWestCorner.latitude, southEastCorner.longitude)
            )
        // Zero padding lets the bounds fill the map view edge to edge.
        return CameraUpdateFactory.newLatLngBounds(bounds, 0/*padding*/)
    }

    /**
     * The radius is passed in as the offset distance in meters, as SphericalUtil.computeOffset
     * expects.
     */
    override operator fun invoke(zoomState: ZoomButtonAction.ZoomOnPoiGeoCircle): CameraUpdate {
        val center: LatLng = zoomState.center.getGoogleStyleLatLng()
        val radius: Double = zoomState.radius
        return buildBoundsAround(
            originalPosition = center,
            distance = radius,
            )
    }
}
