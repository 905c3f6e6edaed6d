/*
 * Preschedule event with an untyped payload that reports Any as its payload class.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.statemachine.Event

class OnPrescheduleMultiLegRequestProposalEvent : Event<Any>() {
    override fun getPayloadClassType(): Class<*> {
        return Any::class.java
    }
}
