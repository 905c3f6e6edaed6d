package via.rider.statemachine.payload

import via.rider.frontend.entity.location.ViaLatLng

/**
 * Payload that contains the current location from the map.
 */
data class ClickSetOriginEventPayload(
        val currentMapLocation: ViaLatLng
)
