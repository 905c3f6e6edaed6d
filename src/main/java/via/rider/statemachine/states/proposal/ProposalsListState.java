package via.rider.statemachine.states.proposal;

import com.fasterxml.jackson.annotation.JsonIgnore;

import via.rider.components.components.CustomMapView;
import via.rider.components.components.ProposalTimerAction;
import via.rider.features.zoom_button.model.type.ProposalZoomType;

/**
 * Raw use of ProposalState, so payload methods here return ProposalStatePayload without the
 * subclass type.
 */
@Deprecated
public class ProposalsListState extends ProposalState implements IProposalsListState {

    /**
     * The state can set "origin & destination" geodesic line as there's both markers
     */
    @JsonIgnore
    @Override
    public CustomMapView.GeodesicLineAction getOriginDestinationGeodesicLineAction() {
        // The origin-destination line is shown only at ORIGIN_DESTINATION zoom and hidden at any
        // other zoom, including a null zoom type.
        return ProposalZoomType.ORIGIN_DESTINATION.equals(getZoomType()) ? CustomMapView.GeodesicLineAction.SHOW : CustomMapView.GeodesicLineAction.HIDE;
    }

    @Override
    public ProposalTimerAction getProposalTimerAction() {
        // This state keeps trip options and pricing refreshing while the list is visible.
        return ProposalTimerAction.START;
    }

    /**
     * The state can set "origin pickup" geodesic line as there's both markers
     */
    @JsonIgnore
    @Override
    public CustomMapView.GeodesicLineAction getOriginPickupGeodesicLineAction() {
        // The origin-pickup line is shown only at ORIGIN_PICKUP zoom, so at most one of the two
        // lines is shown at a time.
        return ProposalZoomType.ORIGIN_PICKUP.equals(getZoomType()) ? CustomMapView.GeodesicLineAction.SHOW : CustomMapView.GeodesicLineAction.HIDE;
    }
}
