/*
 * Entry step of the preschedule flow, carrying the start payload and inheriting PrescheduleState
 * display defaults.
 */
package via.rider.statemachine.states.proposal.preschedule

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.statemachine.payload.StartPrescheduleFlowStatePayload

@StabilityInferred(parameters = 1)
open class StartPrescheduleFlowState : PrescheduleState<StartPrescheduleFlowStatePayload>(),
    IPrescheduleStepState<StartPrescheduleFlowStatePayload>
