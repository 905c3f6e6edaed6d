/*
 * Waiting state while timeslots load; it keeps all PrescheduleState display defaults.
 */
package via.rider.statemachine.states.proposal.preschedule

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.statemachine.payload.RequestingTimeslotsStatePayload

@StabilityInferred(parameters = 1)
class RequestingTimeslotsState : PrescheduleState<RequestingTimeslotsStatePayload>()
