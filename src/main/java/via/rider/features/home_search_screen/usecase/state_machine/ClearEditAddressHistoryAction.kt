/*
 * Asks the shared trip state machine to drop the origin edit-address state class and then the
 * destination one from its history. Being a () -> Unit, it can be passed wherever a no-argument
 * callback is taken.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState

class ClearEditAddressHistoryAction : () -> Unit {
  override fun invoke() {
    val tripStateMachine = TripStateMachine.instance
    tripStateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
    tripStateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
  }

}
