/*
 * Describes a public transport marker at one point, with a leg type that may be null.
 */
package via.rider.features.map

import via.rider.activities.multileg.MultiLegType
import via.rider.frontend.entity.location.ViaLatLng

data class PublicTransportMarker(
    override val latLng: ViaLatLng,
    val legType: MultiLegType?
) : MarkerModel() {
    companion object Keys {
        fun buildMarkerId(legIndex: Int): String {
            // There is one id per leg index.
            return "PublicTransportMarker_${legIndex}"
        }
    }
}
