/*
 * Base display rules shared by the preschedule flow states. The origin-destination and
 * origin-pickup geodesic lines each show only for their matching zoomType. By default the proposal
 * timer is NONE and both progress views are GONE. Subclasses such as the proposals list and the
 * validation request override these defaults.
 */
package via.rider.statemachine.states.proposal.preschedule

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnore
import via.rider.components.components.CustomMapView
import via.rider.components.components.ProposalTimerAction
import via.rider.features.zoom_button.model.type.ProposalZoomType
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.states.proposal.ProposalState

@StabilityInferred(parameters = 2)
open class PrescheduleState<ChildOfPrescheduleStatePayload : PrescheduleStatePayload> :
    ProposalState<ChildOfPrescheduleStatePayload>() {

    /**
     * Only the ORIGIN_DESTINATION zoom shows this line; the constant sits on the left so that a
     * null zoomType simply yields HIDE.
     */
    @JsonIgnore
    override fun getOriginDestinationGeodesicLineAction(): CustomMapView.GeodesicLineAction =
        if (ProposalZoomType.ORIGIN_DESTINATION == zoomType) {
            CustomMapView.GeodesicLineAction.SHOW
        } else {
            CustomMapView.GeodesicLineAction.HIDE
        }

    @JsonIgnore
    override fun getOriginPickupGeodesicLineAction(): CustomMapView.GeodesicLineAction =
            if (ProposalZoomType.ORIGIN_PICKUP == zoomType) {
                CustomMapView.GeodesicLineAction.SHOW
            } else {
                CustomMapView.GeodesicLineAction.HIDE
            }

    /**
     * NONE leaves the timer untouched; PrescheduleProposalsListState may switch it to START, and
     * RequestingValidatePrescheduledRideState returns STOP.
     */
    @JsonIgnore

    override fun getProposalTimerAction(): ProposalTimerAction? =
            ProposalTimerAction.NONE

    /**
     * Hidden for every preschedule state unless a subclass overrides it.
     */
    @JsonIgnore
    override fun getProposalsProgressContainerVisibility(): Int =
        View.GONE

    @JsonIgnore
    override fun getProposalsProgressVisibility(): Int =
        View.GONE
}
