package via.rider.features.home_search_screen.usecase.state_machine

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.preschedule.ResetToInitialEvent
import via.statemachine.Event

/**
 * UseCase responsible for listening to [ResetToInitialEvent] activations
 * from the trip state machine.
 */
class LegacyListenResetToInitialEventUseCase(
    private val stateMachine: TripStateMachine,
) {
    /**
     * Provides a [Flow] of state machine events,
     * filtered to emit only [ResetToInitialEvent] updates.
     */
    operator fun invoke(): Flow<Event<*>> =
        stateMachine.eventFlow.filterNotNull().filter { it is ResetToInitialEvent }
}
