/*
 * Describes a chip marker that shows walking minutes for one leg, and places it at the middle of a
 * geodesic line.
 */
package via.rider.features.map

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import via.rider.frontend.entity.location.ViaLatLng

data class ProposalWalkingDurationChipMarker(
    override val latLng: ViaLatLng,
    val minutesToWalk: Int,
    val legIndex: Int
) : MarkerModel() {
    companion object Keys {
        // Midpoint of the geodesic line between the two points.
        fun interpolateMidpoint(
            geodesicLineStart: ViaLatLng,
            geodesicLineEnd: ViaLatLng
        ):  LatLng {
            // A fraction of 0.5 gives the point halfway along the great-circle path. The result is
            // a Google LatLng rather than a ViaLatLng, so callers must convert it before building
            // the marker.
            return SphericalUtil.interpolate(
                geodesicLineStart.googleStyleLatLng, geodesicLineEnd.googleStyleLatLng, 0.5
            )
        }

        fun buildMarkerKey(): String {
            return "ProposalWalkingDurationChipMarker_${this.hashCode()}"
        }
    }
}
