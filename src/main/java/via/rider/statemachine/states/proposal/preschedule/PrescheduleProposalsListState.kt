/*
 * Drives the map and timer while the prescheduled proposals list is shown. The geodesic lines
 * follow the inherited zoomType. The proposal timer starts from the validation response or from a
 * payload flag. Both progress views take their visibility from that timer decision, so the getters
 * agree only if getProposalTimerAction is evaluated first.
 */
package via.rider.statemachine.states.proposal.preschedule

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnore
import via.rider.components.components.CustomMapView
import via.rider.components.components.ProposalTimerAction
import via.rider.features.zoom_button.model.type.ProposalZoomType
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.states.proposal.IProposalsListState

@StabilityInferred(parameters = 1)
open class PrescheduleProposalsListState : PrescheduleState<PrescheduleStatePayload>(),
    IProposalsListState, IPrescheduleStepState<PrescheduleStatePayload> {

    /**
     * Shown only when zoomType equals ORIGIN_DESTINATION; any other value, including null, hides
     * it.
     */
    @JsonIgnore
    override fun getOriginDestinationGeodesicLineAction(): CustomMapView.GeodesicLineAction = if (ProposalZoomType.ORIGIN_DESTINATION == zoomType) {
            CustomMapView.GeodesicLineAction.SHOW
        } else {
            CustomMapView.GeodesicLineAction.HIDE
        }

    /**
     * Shown only for ORIGIN_PICKUP zoom, so at most one of the two lines is shown at a time.
     */
    @JsonIgnore
    override fun getOriginPickupGeodesicLineAction(): CustomMapView.GeodesicLineAction =
            if (ProposalZoomType.ORIGIN_PICKUP == zoomType) {
                CustomMapView.GeodesicLineAction.SHOW
            } else {
                CustomMapView.GeodesicLineAction.HIDE
            }

    /**
     * Only the first proposal with a non-null timeToExpiry is checked, and a missing value counts
     * as 0.0. For example, 30.0 gives START, while 0.0 or no such proposal falls through to
     * isStartProposalTimer. If that flag is true the result is START; if it is false or null the
     * result is NONE. A later proposal with positive expiry is ignored when the first one is 0.0.
     */
    @JsonIgnore
    override fun getProposalTimerAction(): ProposalTimerAction? =
            if ((payload?.validatePrescheduledRideResponse?.proposals?.firstOrNull { it.timeToExpiry != null }?.timeToExpiry
                    ?: 0.0) > 0.0
            ) {
                ProposalTimerAction.START
            } else if (payload?.isStartProposalTimer != null && payload?.isStartProposalTimer!!) {
                ProposalTimerAction.START
            } else {
                ProposalTimerAction.NONE
            }

    /**
     * The container appears only while the timer action is START and is otherwise removed from
     * layout.
     */
    @JsonIgnore
    override fun getProposalsProgressContainerVisibility(): Int = if (proposalTimerAction == ProposalTimerAction.START) View.VISIBLE else View.GONE

    /**
     * The non-START case defers to PrescheduleState, which returns GONE, so this matches the
     * container rule.
     */
    @JsonIgnore
    override fun getProposalsProgressVisibility(): Int =
            if (proposalTimerAction == ProposalTimerAction.START) View.VISIBLE else super.getProposalsProgressVisibility()
}
