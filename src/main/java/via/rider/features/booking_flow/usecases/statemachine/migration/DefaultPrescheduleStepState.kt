/*
 * A concrete preschedule step state with an empty body, binding both PrescheduleState and
 * IPrescheduleStepState to PrescheduleStatePayload.
 */
package via.rider.features.booking_flow.usecases.statemachine.migration

import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.states.proposal.preschedule.IPrescheduleStepState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState

internal class DefaultPrescheduleStepState : PrescheduleState<PrescheduleStatePayload>(), IPrescheduleStepState<PrescheduleStatePayload>
