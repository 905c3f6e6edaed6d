package via.rider.statemachine.eventhandlers

import via.rider.statemachine.events.proposal.preschedule.error.OnInvalidPrescheduleTimeEvent
import via.rider.statemachine.states.proposal.preschedule.PrescheduleTimeslotsState
import via.statemachine.State
import via.statemachine.StateMachine
import via.statemachine.annotations.AutoEventHandler

/**
 *This event handler catches [OnInvalidPrescheduleTimeEvent]s to
 *handle an invalid time event by returning to the preschedule timeslots state
 */
@AutoEventHandler(
        events =
                [
                        OnInvalidPrescheduleTimeEvent::class
                ])
/**
 * Sends the rider back to pick a timeslot when the chosen preschedule time is rejected.
 */
class PrescheduleInvalidTimeEventHandler
/**
 * Default constructor of the [PrescheduleInvalidTimeEventHandler] class.
 * @param stateMachine - the state machine instance.
 */
(
        stateMachine: StateMachine
) : IdleStateEventHandler(stateMachine), InvalidPrescheduleTimeEventHandler
{
    // Passing true is the same flag used elsewhere in this package when building a fresh target
    // state.
    override fun handleInvalidPrescheduleTime(state: State<*>, cause: OnInvalidPrescheduleTimeEvent):State<*> = this.buildState(PrescheduleTimeslotsState::class.java, true)
}
