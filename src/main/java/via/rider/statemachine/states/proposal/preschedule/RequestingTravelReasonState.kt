/*
 * Waiting state for the travel reason request, with PrescheduleState display defaults.
 */
package via.rider.statemachine.states.proposal.preschedule

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.statemachine.payload.PrescheduleStatePayload

@StabilityInferred(parameters = 1)
class RequestingTravelReasonState : PrescheduleState<PrescheduleStatePayload>()
