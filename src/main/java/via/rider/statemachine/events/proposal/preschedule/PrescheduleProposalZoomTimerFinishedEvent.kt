/*
 * Preschedule event with no payload; its payload class type is reported as null.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.statemachine.Event

class PrescheduleProposalZoomTimerFinishedEvent : Event<Void>() {
    override fun getPayloadClassType(): Class<*>? {
        return null
    }
}
