package via.rider.statemachine.events.proposal.preschedule.error

import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.statemachine.Event
import via.statemachine.State

/**
 * Event can be triggered if user choose an invalid reason for preschedule
 */
class TravelReasonErrorEvent : Event<Exception?>() {

  /**
   * Any Exception is accepted as payload; the type parameter also allows null.
   */
  override fun getPayloadClassType(): Class<*>? {
    return Exception::class.java
  }

  /**
   * Accepted only while the current state is PrescheduleState.
   */
  override fun getSupportedCurrentStates(): List<Class<out State<*>>>? {
    return listOf(PrescheduleState::class.java)
  }
}
