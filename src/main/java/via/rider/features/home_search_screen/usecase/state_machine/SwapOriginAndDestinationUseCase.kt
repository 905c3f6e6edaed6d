/*
 * Clears edit-address history and then asks the trip state machine to swap origin and destination;
 * because the class is a () -> Unit, it can be passed directly as a callback.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickSwapOriginAndDestinationEvent
import via.statemachine.Event

class SwapOriginAndDestinationUseCase(private val invalidateHistoryStates: ClearEditAddressHistoryAction,
                                      private val stateMachine: TripStateMachine) : () -> Unit {
    fun swapOriginAndDestination() {
        invalidateHistoryStates()
        stateMachine.dispatch(Event.Builder(ClickSwapOriginAndDestinationEvent::class.java))
    }

    override fun invoke() {
        swapOriginAndDestination()
    }
}
