/*
 * Extra-passengers step of the preschedule flow; it keeps PrescheduleState's display rules and
 * adds a passenger-count check.
 */
package via.rider.statemachine.states.proposal.preschedule

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.statemachine.payload.PrescheduleStatePayload

@StabilityInferred(parameters = 1)
open class PrescheduleExtraPassengersState : PrescheduleState<PrescheduleStatePayload>(),
    IPrescheduleStepState<PrescheduleStatePayload> {

    /**
     * A null payload or corePayload fails; otherwise any count of zero or more passes, so 0 gives
     * true and -1 gives false.
     */
    override fun validatePassengersCount(payload: PrescheduleStatePayload?) =
        payload?.corePayload?.let { it.passengersCount >= 0 } ?: false
}
