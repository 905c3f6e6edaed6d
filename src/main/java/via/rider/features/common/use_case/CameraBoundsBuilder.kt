package via.rider.features.common.use_case

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Pure construction of a `LatLngBounds` + `CameraUpdate` from a list of points.
 * No camera animation is performed here.
 */
class CameraBoundsBuilder {

    fun buildBoundsUpdate(points: List<LatLng>): CameraUpdate {
        val builder: LatLngBounds.Builder = LatLngBounds.Builder()
        for (point in points) {
            builder.include(point)
        }
        // With zero padding the points sit on the map edge. LatLngBounds.Builder.build throws on
        // an empty list, so callers must pass at least one point.
        return CameraUpdateFactory.newLatLngBounds(builder.build(), 0)
    }
}
