/*
 * Marks the details step of the preschedule flow, keeping every map, timer and progress rule
 * PrescheduleState defines.
 */
package via.rider.statemachine.states.proposal.preschedule

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.statemachine.payload.PrescheduleStatePayload

@StabilityInferred(parameters = 1)
open class PrescheduleDetailsState : PrescheduleState<PrescheduleStatePayload>(),
    IPrescheduleStepState<PrescheduleStatePayload>
