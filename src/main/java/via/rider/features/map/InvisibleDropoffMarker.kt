package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

/**
 * Marker at the dropoff coordinate that is not displayed.
 *
 * @param latLng Coordinate of the dropoff
 */
data class InvisibleDropoffMarker internal constructor(
    override val latLng: ViaLatLng
) : MarkerModel() {

    companion object {
        /**
         * The tag is fixed, so only one such marker can be told apart by tag.
         */
        fun tag() = "InvisibleDropoffMarker"
    }
}
