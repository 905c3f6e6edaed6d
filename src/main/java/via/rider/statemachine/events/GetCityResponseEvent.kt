/*
 * Event carrying a nullable GetCityResponse, declared as its payload class.
 */
package via.rider.statemachine.events

import via.rider.frontend.response.GetCityResponse
import via.rider.statemachine.states.BaseRiderTripState
import via.statemachine.Event

class GetCityResponseEvent : Event<GetCityResponse?>() {
    override fun getPayloadClassType(): Class<*> {
        return GetCityResponse::class.java
    }

    /**
     * The supported-state list names BaseRiderTripState alone, so no narrower state is listed.
     */
    override fun getSupportedCurrentStates(): List<Class<BaseRiderTripState<*>>> {
        return listOf(BaseRiderTripState::class.java)
    }
}
