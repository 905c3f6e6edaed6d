/*
 * Routes a clicked suggestion to the trip state machine as an origin or destination click event,
 * updating the shared pickup/dropoff analytics record before dispatch.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import via.rider.model.AddressType
import via.rider.model.RequestedPickupDropoffEvent
import via.rider.model.SerializableSuggestion
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickDestinationSuggestionEvent
import via.rider.statemachine.events.idle.ClickOriginSuggestionEvent
import via.statemachine.Event

class SuggestionClickUseCase {
    private val stateMachine = TripStateMachine.instance

    fun onSuggestionClick(
        suggestion: SerializableSuggestion,
        addressType: AddressType,
        position: Int
    ) {
        // The analytics record is fetched or created once per click and pushed to the analytics
        // context before the event is dispatched.
        val requestedPickupDropoffEvent = RequestedPickupDropoffEvent.getOrCreate()
        // Address types other than PICKUP and DROPOFF do nothing, not even the analytics push.
        when(addressType) {
            AddressType.PICKUP -> {
                requestedPickupDropoffEvent.pushToAnalyticsContext()
                stateMachine.dispatch(
                    Event
                        .Builder(ClickOriginSuggestionEvent::class.java)
                        .setPayload(suggestion)
                )
            }
            AddressType.DROPOFF -> {
                // Only dropoff clicks record the suggestion position; a pickup click ignores
                // position.
                requestedPickupDropoffEvent.selectDropoffSuggestion(position)
                requestedPickupDropoffEvent.pushToAnalyticsContext()
                stateMachine.dispatch(
                    Event
                        .Builder(ClickDestinationSuggestionEvent::class.java)
                        .setPayload(suggestion)
                )
            }
            else -> {}
        }
    }
}
