/*
 * Carries the data for a pickup/dropoff init event: an optional location to move the map to, and a
 * flag for animating to the user's own location. Both fields take part in equality and hashing, so
 * payloads with the same values count as equal.
 */
package via.rider.features.home_search_screen.model

import via.rider.frontend.entity.location.ViaLatLng

class PickupDropoffInitEventPayload(
    val locationToAnimateTo: ViaLatLng?,
    val shouldAnimateToUserLocation: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PickupDropoffInitEventPayload) return false

        if (locationToAnimateTo != other.locationToAnimateTo) return false
        if (shouldAnimateToUserLocation != other.shouldAnimateToUserLocation) return false

        return true
    }

    override fun hashCode(): Int {
        // A null location hashes as 0, and the flag is then folded in with the multiplier 31.
        var result = locationToAnimateTo?.hashCode() ?: 0
        result = 31 * result + shouldAnimateToUserLocation.hashCode()
        return result
    }

    override fun toString(): String {
        return "PickupDropoffBottomStateInitEventPayload(locationToAnimateTo=" + locationToAnimateTo +
            ", shouldAnimateToUserLocation=" + shouldAnimateToUserLocation + ")"
    }
}
