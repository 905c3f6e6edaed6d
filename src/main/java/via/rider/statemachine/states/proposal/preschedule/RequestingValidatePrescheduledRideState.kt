/*
 * Waiting state while a prescheduled ride is validated. It stops the proposal timer that the
 * proposals list may have started and hides its view.
 */
package via.rider.statemachine.states.proposal.preschedule

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import via.rider.components.components.ProposalTimerAction
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload

@StabilityInferred(parameters = 1)
class RequestingValidatePrescheduledRideState :
    PrescheduleState<RequestingValidatePrescheduledRideStatePayload>() {

    /**
     * STOP, unlike the base NONE, actively ends any running proposal timer.
     */
    override fun getProposalTimerAction(): ProposalTimerAction =
            ProposalTimerAction.STOP

    override fun getVisibility(): Int =
        View.GONE
}
