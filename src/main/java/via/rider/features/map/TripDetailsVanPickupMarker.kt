/*
 * Describes a van pickup marker whose ETA text and timestamp may each be null, keyed by leg index.
 */
package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

data class TripDetailsVanPickupMarker(
    override val latLng: ViaLatLng,
    val pickupEta: String?,
    val pickupTimestamp: Long?
) : MarkerModel() {
    companion object Keys {
        fun buildMarkerId(legIndex: Int): String {
            return "TripDetailsVanPickupMarker_${legIndex}"
        }
    }
}
