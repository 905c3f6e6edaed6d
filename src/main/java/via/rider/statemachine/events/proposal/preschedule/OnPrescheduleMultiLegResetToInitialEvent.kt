/*
 * Event with a Unit payload that also implements the ResetToInitialEvent marker interface.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.statemachine.Event

class OnPrescheduleMultiLegResetToInitialEvent : Event<Unit>(), ResetToInitialEvent {
    override fun getPayloadClassType() = Unit.javaClass
}
