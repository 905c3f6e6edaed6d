/*
 * Frames the first two given points with camera bounds and pads them only for proposal and
 * public-transport markers. It overrides maxPaddingFor so that other marker types do not widen the
 * padding. It returns null when fewer than two points or no map elements are given.
 */
package via.rider.features.trip_details.usecase.zoom_padding

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import via.rider.features.map.MapElementsModels
import via.rider.features.map.ProposalMarker
import via.rider.features.map.PublicTransportMarker
import via.rider.features.zoom_button.MarkerSizeCalculator
import via.rider.frontend.entity.location.ViaLatLng

class RoutePaddingCameraUpdate(
    mapElementsSizeAdapter: MarkerSizeCalculator,
) : ZoomPaddingCalculator(mapElementsSizeAdapter),
    (MapElementsModels?, List<ViaLatLng>, Int) -> CameraUpdate? {
    override fun maxPaddingFor(
        mapElementsModels: MapElementsModels,
        maxOffset: Int,
    ): Int {
        // Only markers of these two kinds count; when none match, the padding is 0.
        val models = mapElementsModels.markers.filter { it is ProposalMarker || it is PublicTransportMarker }
        return super.maxPadding(models, maxOffset)
    }

    fun buildRouteUpdate(
        mapElementsModels: MapElementsModels?,
        points: List<ViaLatLng>,
        maxOffset: Int,
    ): CameraUpdate? {
        // This guard keeps the destructuring below from failing on a short list.
        if (points.size < 2 || mapElementsModels == null) return null

        // Destructuring reads only indexes 0 and 1, so any later points are converted but left out
        // of the bounds.
        val (start, end) = points.map { it.googleStyleLatLng }

        val maxPadding = maxPaddingFor(mapElementsModels, maxOffset)
        val bounds = LatLngBounds.Builder()
            .include(start)
            .include(end)
            .build()
        return CameraUpdateFactory.newLatLngBounds(bounds, maxPadding)
    }

    override fun invoke(
        p1: MapElementsModels?,
        p2: List<ViaLatLng>,
        p3: Int,
    ): CameraUpdate? = buildRouteUpdate(p1, p2, p3)
}
