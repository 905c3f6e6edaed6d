/*
 * Waiting state while timeslot methods are requested. The payload's loader mode decides between a
 * marker skeleton animation and the normal view, and the two getters are exact opposites.
 */
package via.rider.statemachine.states.proposal.preschedule

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import via.rider.model.BookingFlowStepsLoaderMode
import via.rider.statemachine.payload.RequestingTimeslotsMethodsStatePayload

@StabilityInferred(parameters = 1)
class RequestingTimeslotsMethodsState : PrescheduleState<RequestingTimeslotsMethodsStatePayload>() {
    /**
     * With SCHEDULE_SKELETON the marker progress animation is VISIBLE; with any other mode it is
     * GONE.
     */
    override fun getMapMarkerProgressAnimationVisibility(): Int =
        if (BookingFlowStepsLoaderMode.SCHEDULE_SKELETON == payload.bookingFlowStepsLoaderMode) View.VISIBLE else View.GONE

    /**
     * Mirrors the marker animation: GONE under SCHEDULE_SKELETON and VISIBLE otherwise, so only
     * one of the two is ever shown.
     */
    override fun getVisibility(): Int =
        if (BookingFlowStepsLoaderMode.SCHEDULE_SKELETON == payload.bookingFlowStepsLoaderMode) View.GONE else View.VISIBLE
}
