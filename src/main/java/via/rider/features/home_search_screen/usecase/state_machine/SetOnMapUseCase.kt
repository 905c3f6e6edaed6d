/*
 * Sends the click-set-on-map event, with no payload, through the shared TripStateMachine instance
 * rather than an injected machine.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickSetOnMapEvent
import via.statemachine.Event

class SetOnMapUseCase {

    fun setOnMap() {
        TripStateMachine.instance.dispatch(
            Event.Builder(ClickSetOnMapEvent::class.java)
        )
    }
}
