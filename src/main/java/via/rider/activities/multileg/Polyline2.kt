/*
 * Wraps a list of ViaLatLng points, printed under the Polyline label.
 */
package via.rider.activities.multileg

import via.rider.frontend.entity.location.ViaLatLng

data class Polyline2(
    private var polyline: List<ViaLatLng>
) {
    override fun toString(): String = "Polyline(polyline=$polyline)"
}
