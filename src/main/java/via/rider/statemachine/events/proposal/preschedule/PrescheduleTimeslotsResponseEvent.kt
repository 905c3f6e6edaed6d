/*
 * Event carrying a PrescheduledTimeslotsResponse payload; unlike the methods response, it has no
 * supported-states override.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.rider.frontend.response.PrescheduledTimeslotsResponse
import via.statemachine.Event

class PrescheduleTimeslotsResponseEvent : Event<PrescheduledTimeslotsResponse>() {
    override fun getPayloadClassType(): Class<*> {
        return PrescheduledTimeslotsResponse::class.java
    }
}
