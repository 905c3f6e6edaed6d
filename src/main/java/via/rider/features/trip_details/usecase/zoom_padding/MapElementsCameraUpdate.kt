/*
 * Fits the camera to every vertex of every polyline in the map elements. The padding is the
 * largest half-width among all models, capped by maxOffset. It returns null when there are no
 * elements or no polyline vertices, and markers and arcs do not widen the bounds.
 */
package via.rider.features.trip_details.usecase.zoom_padding

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import via.rider.features.map.MapElementsModels
import via.rider.features.zoom_button.MarkerSizeCalculator

class MapElementsCameraUpdate(
    mapElementsSizeAdapter: MarkerSizeCalculator,
) : ZoomPaddingCalculator(mapElementsSizeAdapter),
    (MapElementsModels?, Int) -> CameraUpdate? {

    fun buildFitUpdate(mapElementsModels: MapElementsModels?, maxOffset: Int): CameraUpdate? {
        if (mapElementsModels == null) {
            return null
        }

        // Vertices are converted to the Google Maps LatLng type so that LatLngBounds can take
        // them.
        val points = mapElementsModels.polylines
            .flatMap { it.latLngs }
            .map { it.googleStyleLatLng }

        // maxOf below throws on an empty list, so this check has to come before it.
        if (points.isEmpty()) return null

        // Uses the base rule, so every entry in mapElementsModels.models counts toward the
        // padding, not just markers.
        val maxPadding = maxPaddingFor(mapElementsModels, maxOffset)

        // The latitude and longitude extremes give two opposite corners that together enclose all
        // vertices.
        val topRight = LatLng(points.maxOf { it.latitude }, points.minOf { it.longitude })
        val bottomLeft = LatLng(points.minOf { it.latitude }, points.maxOf { it.longitude })

        val bounds = LatLngBounds.Builder()
            .include(topRight)
            .include(bottomLeft)
            .build()

        return CameraUpdateFactory.newLatLngBounds(bounds, maxPadding)
    }

    override fun invoke(p1: MapElementsModels?, p2: Int): CameraUpdate? {
        return buildFitUpdate(p1, p2)
    }
}
