/*
 * Centres the camera on the first of the given points at a fixed zoom of 17, or returns null for
 * an empty list. Although it extends ZoomPaddingCalculator, it applies no padding.
 */
package via.rider.features.trip_details.usecase.zoom_padding

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import via.rider.features.zoom_button.MarkerSizeCalculator
import via.rider.frontend.entity.location.ViaLatLng

class SinglePointCameraUpdate(
    mapElementsSizeAdapter: MarkerSizeCalculator,
) : ZoomPaddingCalculator(mapElementsSizeAdapter),
    (List<ViaLatLng>) -> CameraUpdate? {
    override fun invoke(points: List<ViaLatLng>): CameraUpdate? {
        // Points after the first are ignored.
        val point = points.firstOrNull()?.googleStyleLatLng ?: return null
        // Only zoom and target are set on the builder.
        val cameraDestination = CameraPosition.Builder()
            .zoom(17f)
            .target(point)
            .build()

        return CameraUpdateFactory.newCameraPosition(cameraDestination)
    }
}
