package via.rider.statemachine.states.proposal.preschedule

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnore
import via.rider.components.components.CustomMapView
import via.rider.components.components.ProposalTimerAction
import via.rider.features.zoom_button.model.type.ProposalZoomType
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.states.proposal.ProposalState

/**
 * Base for preschedule states: geodesic lines follow the zoom type, and the proposal timer and its
 * progress are off unless a subclass overrides them.
 */
@StabilityInferred(parameters = 2)
open class PrescheduleState<ChildOfPrescheduleStatePayload : PrescheduleStatePayload> :
    ProposalState<ChildOfPrescheduleStatePayload>() {

    /**
     * Only one of the two lines is shown for a given zoom type; any other zoom type hides both.
     */
    @get:JsonIgnore
    override val originDestinationGeodesicLineAction: CustomMapView.GeodesicLineAction
        get() = if (ProposalZoomType.ORIGIN_DESTINATION == zoomType) {
            CustomMapView.GeodesicLineAction.SHOW
        } else {
            CustomMapView.GeodesicLineAction.HIDE
        }

    @get:JsonIgnore
    override val originPickupGeodesicLineAction: CustomMapView.GeodesicLineAction
        get() =
            if (ProposalZoomType.ORIGIN_PICKUP == zoomType) {
                CustomMapView.GeodesicLineAction.SHOW
            } else {
                CustomMapView.GeodesicLineAction.HIDE
            }

    /**
     * No timer by default, so both progress views below stay gone.
     */
    @get:JsonIgnore

    override val proposalTimerAction: ProposalTimerAction?
        get() =
            ProposalTimerAction.NONE

    @get:JsonIgnore
    override val proposalsProgressContainerVisibility: Int
        get() = View.GONE

    @get:JsonIgnore
    override val proposalsProgressVisibility: Int
        get() = View.GONE
}
