/*
 * Waiting state while extra passengers are requested. It always runs in spinner mode and accepts
 * any passenger count of zero or more.
 */
package via.rider.statemachine.states.proposal.preschedule

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.states.proposal.OptionalSpinnerStateInterface

@StabilityInferred(parameters = 1)
open class RequestingExtraPassengersState : PrescheduleState<PrescheduleStatePayload>(),
    OptionalSpinnerStateInterface<PrescheduleStatePayload> {
    /**
     * Fixed to true, so this state always presents as a spinner.
     */
    override val isSpinnerMode: Boolean
        get() = true

    /**
     * Fails on a null payload or corePayload; negative counts fail too.
     */
    override fun validatePassengersCount(payload: PrescheduleStatePayload?) =
        payload?.corePayload?.let { it.passengersCount >= 0 } ?: false
}
