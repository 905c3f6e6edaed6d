/*
 * Turns a list of points into a camera update. It spans the points' latitude and longitude
 * extremes with two corner LatLngs. If the corners are under 340 metres apart, it centres on their
 * midpoint at zoom 16. Otherwise it fits the bounds, padded by the widest marker half-width and
 * capped by maxOffset. The invoke operator forwards to buildBoundsUpdate.
 */
package via.rider.features.trip_details.usecase.zoom_padding

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import via.rider.features.map.MapElementsModels
import via.rider.features.zoom_button.MarkerSizeCalculator
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.util.MapGeoUtils

class BoundsCameraUpdate(
    mapElementsSizeAdapter: MarkerSizeCalculator,
) : ZoomPaddingCalculator(mapElementsSizeAdapter),
    (MapElementsModels?, List<ViaLatLng>, Int) -> CameraUpdate? {
    fun buildBoundsUpdate(
        mapElementsModels: MapElementsModels?,
        points: List<ViaLatLng>,
        maxOffset: Int,
    ): CameraUpdate? {
        // Fewer than two points yields null.
        if (points.size < 2) return null

        // Each corner pairs one latitude extreme with the opposite longitude extreme, so together
        // the two corners still span both full ranges.
        val neBounds = LatLng(points.maxOf { it.lat }, points.minOf { it.lng })
        val swBounds = LatLng(points.minOf { it.lat }, points.maxOf { it.lng })

        // Without map elements no marker sizes apply, so the padding is 0.
        val maxPadding = maxPadding(mapElementsModels?.markers ?: emptyList(), maxOffset)

        val bounds = LatLngBounds.Builder()
            .include(neBounds)
            .include(swBounds)
            .build()

        val shortDistance = 340f
        // For example, corners 200 m apart fall under 340 and get a fixed-zoom centred update that
        // ignores padding, while corners 500 m apart use the padded bounds.
        if (MapGeoUtils.distanceMeters(neBounds, swBounds) < shortDistance) {
            // Corners close together: center on their midpoint with a fixed zoom
            val midpoint = MapGeoUtils.midpoint(neBounds, swBounds)
            return CameraUpdateFactory.newLatLngZoom(midpoint, 16f)
        }

        return CameraUpdateFactory.newLatLngBounds(bounds, maxPadding)
    }

    override fun invoke(
        p1: MapElementsModels?,
        p2: List<ViaLatLng>,
        p3: Int,
    ): CameraUpdate? = buildBoundsUpdate(p1, p2, p3)
}
