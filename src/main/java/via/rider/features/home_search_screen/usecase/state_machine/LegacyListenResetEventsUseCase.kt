/*
 * Exposes the trip state machine's pickup and dropoff reset events as a flow, leaving collection
 * to the caller.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent
import via.statemachine.Event

class LegacyListenResetEventsUseCase {
    private val eventTypes = listOf(
        LegacyResetDropoffEvent::class.java,
        LegacyResetPickupEvent::class.java,
    )

    operator fun invoke(): Flow<Event<*>> {
        // isInstance also accepts subclasses, and an event whose payload is exactly true is
        // dropped, while a null or false payload passes.
        return TripStateMachine.instance.eventFlow
            .filter { event -> eventTypes.any { it.isInstance(event) && event?.payload != true } }
            .filterNotNull()
    }
}
