package via.rider.frontend.entity.location

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline

/**
 * Stores the styling information as well as the [List] of [LatLng] for a service polyline
 */
data class ServicePolyline(
    val style: PolylineStyle?,
    val polylineBounds: List<LatLng>
) {
    /**
     * Null until a map polyline is attached; it is not part of equals or hashCode.
     */
    var polyline: Polyline? = null

    /**
     * Does nothing while no polyline is attached.
     */
    fun setVisible(visible: Boolean) {
        polyline?.isVisible = visible
    }
}
