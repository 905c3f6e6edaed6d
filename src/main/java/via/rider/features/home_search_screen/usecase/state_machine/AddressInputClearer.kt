/*
 * Clears the pickup or dropoff address input by dispatching that side's clear event to the shared
 * trip state machine. A user-initiated clear first saves the current state under a per-side key,
 * then dispatches the event with an empty-string payload. An automatic clear dispatches the bare
 * event only when a state comes back for the view-model destination key.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import via.rider.features.home_search_screen.viewmodel.isPickup
import via.rider.model.AddressType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickClearDestinationAddressInputEvent
import via.rider.statemachine.events.idle.ClickClearOriginAddressInputEvent
import via.statemachine.Event
import via.statemachine.State

class AddressInputClearer {

  fun clearAddressInput(addressType: AddressType, isAutoClearing: Boolean) {
    val tripStateMachine = TripStateMachine.instance
    val clearEventType = if (addressType.isPickup()) {
        ClickClearOriginAddressInputEvent::class.java
      } else {
        ClickClearDestinationAddressInputEvent::class.java
      }
    val builder = Event.Builder(clearEventType,)
    val stateIdentifier = if (addressType.isPickup()) {
      CLICK_CLEAR_ORIGIN_ADDRESS_INPUT_SAVED_STATE_KEY
    } else {
      CLICK_CLEAR_DESTINATION_ADDRESS_INPUT_SAVED_STATE_KEY
    }

    // The automatic path dispatches nothing unless a state is returned for the view-model
    // destination key, whichever side addressType names. With no such state, the call has no
    // effect.
    if (isAutoClearing) {
      val undoDestinationClearState = TripStateMachine.instance.popSavedPreviousStateByKey<State<*>>(ADDRESSES_VIEW_MODEL_CLEAR_DESTINATION_SAVED_STATE_KEY)
      if (undoDestinationClearState != null) {
        tripStateMachine.dispatch(builder)
      }
    } else {
      val currentState = tripStateMachine.getState()
      // Saved before the dispatch, so the key holds the state as it was before the clear event
      // moved the machine.
      tripStateMachine.savePreviousState(stateIdentifier, currentState)
      tripStateMachine.dispatch(builder.setPayload(""))
    }
  }

  companion object {
    private const val CLICK_CLEAR_ORIGIN_ADDRESS_INPUT_SAVED_STATE_KEY = "CLICK_CLEAR_ORIGIN_ADDRESS_INPUT_SAVED_STATE_KEY"
    private const val CLICK_CLEAR_DESTINATION_ADDRESS_INPUT_SAVED_STATE_KEY = "CLICK_CLEAR_DESTINATION_ADDRESS_INPUT_SAVED_STATE_KEY"
    private const val ADDRESSES_VIEW_MODEL_CLEAR_DESTINATION_SAVED_STATE_KEY =
      "via.rider.viewmodel.AddressesViewModel.CLICK_CLEAR_DESTINATION_ADDRESS_INPUT_SAVED_STATE_KEY"
  }
}
