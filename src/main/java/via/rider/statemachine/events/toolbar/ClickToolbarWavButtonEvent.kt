/*
 * Unit-payload event whose payload class is Unit and whose single supported current state is
 * IdleState.
 */
package via.rider.statemachine.events.toolbar

import via.rider.statemachine.states.idle.IdleState
import via.statemachine.Event
import via.statemachine.State

class ClickToolbarWavButtonEvent : Event<Unit>() {
  override fun getPayloadClassType(): Class<Unit> = Unit::class.java

  override fun getSupportedCurrentStates(): List<Class<out State<*>>> = listOf(IdleState::class.java)

}
