/*
 * Marker click event with a MarkerClickPayload, supported in BaseRiderTripState and declared open
 * so the animation subtypes reuse it.
 */
package via.rider.statemachine.events.map

import via.rider.statemachine.payload.MarkerClickPayload
import via.rider.statemachine.states.BaseRiderTripState
import via.statemachine.Event
import via.statemachine.State

open class ClickMapMarkerEvent : Event<MarkerClickPayload>() {
    override fun getPayloadClassType(): Class<*> {
        return MarkerClickPayload::class.java
    }

    override fun getSupportedCurrentStates(): List<Class<out State<*>>> {
        return listOf(
            BaseRiderTripState::class.java
        )
    }

    /**
     * The safe calls print null instead of throwing when payload or poi is missing.
     */
    override fun toString(): String {
        return "ClickMapMarkerEvent() latlng: ${payload?.poi?.latLng}"
    }

}
