/*
 * Sealed set of map camera commands the zoom button can issue, so a `when` over it must handle
 * every case; the objects carry no data, while each data class carries the coordinates, zoom
 * level, radius or point list it needs.
 */
package via.rider.features.zoom_button.model

import via.rider.frontend.entity.location.ViaLatLng

sealed interface ZoomButtonAction {
    object ZoomUnchanged : ZoomButtonAction

    object ZoomIdle : ZoomButtonAction

    data class ZoomOnOriginAndPickup(val pickup: ViaLatLng, val origin: ViaLatLng) :
        ZoomButtonAction

    data class ZoomOnOriginAndDestination(val origin: ViaLatLng, val destination: ViaLatLng) :
        ZoomButtonAction

    data class ZoomOnPoint(val center: ViaLatLng, val zoomLevel: Double) :
        ZoomButtonAction

    data class ZoomOnPoiGeoCircle(val center: ViaLatLng, val radius: Double) :
        ZoomButtonAction

    /**
     * Unlike SimpleZoomOnPoints, it also carries the current and next ZoomState.
     */
    data class ZoomOnPoints(
        val points: List<ViaLatLng>,
        val nextZoomButtonUIModel: ZoomState,
        val currentZoomButtonUIModel: ZoomState,
    ) : ZoomButtonAction

    data class SimpleZoomOnPoints(val points: List<ViaLatLng>): ZoomButtonAction
}
