/*
 * Turns a tap on the pickup or dropoff address field into a state-machine event that opens the
 * matching address editor, clearing edit-address history first.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import via.rider.model.AddressType
import via.rider.features.home_search_screen.viewmodel.isDropoff
import via.rider.features.home_search_screen.viewmodel.isPickup
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickDestinationAddressViewEvent
import via.rider.statemachine.events.idle.ClickOriginAddressViewEvent
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.statemachine.Event

class ClickAddressViewUseCase(private val invalidateHistoryStates: ClearEditAddressHistoryAction,
                              private val stateMachine: TripStateMachine) {
    fun handleAddressClick(addressType: AddressType?) {
        // The state is read before invalidateHistoryStates runs, so the editor check uses the
        // state as it stood when the tap arrived.
        val state = stateMachine.state
        invalidateHistoryStates()
        // A null type, or a tap on the field whose editor is already open, dispatches nothing,
        // though the history is still cleared.
        if (addressType?.isPickup() == true && state !is EditOriginAddressState) {
            stateMachine.dispatch(Event.Builder(ClickOriginAddressViewEvent::class.java))
        } else if (addressType?.isDropoff() == true && state !is EditDestinationAddressState) {
            stateMachine.dispatch(Event.Builder(ClickDestinationAddressViewEvent::class.java))
        }
    }
}
