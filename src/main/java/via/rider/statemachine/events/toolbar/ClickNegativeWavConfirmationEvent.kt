/*
 * Event with a Unit payload that reports Unit as its payload class and
 * WavToggleConfirmationDialogState as its single supported current state.
 */
package via.rider.statemachine.events.toolbar

import via.rider.statemachine.states.idle.WavToggleConfirmationDialogState
import via.statemachine.Event
import via.statemachine.State

class ClickNegativeWavConfirmationEvent : Event<Unit>() {
  override fun getPayloadClassType(): Class<Unit> = Unit::class.java

  override fun getSupportedCurrentStates(): List<Class<out State<*>>> = listOf(WavToggleConfirmationDialogState::class.java)
}
