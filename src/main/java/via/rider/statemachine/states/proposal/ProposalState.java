package via.rider.statemachine.states.proposal;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

import via.rider.components.components.CustomMapView;
import via.rider.components.components.ProposalTimerAction;
import via.rider.features.zoom_button.model.type.ProposalZoomType;
import via.rider.model.MarkerType;
import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.BaseRiderTripState;
import via.rider.statemachine.states.interfaces.MarkersStateInterface;
import via.smvvm.dimensions.DimensionType;
import via.statemachine.exceptions.IllegalStatePayloadException;

/**
 * The state where a criteria is selected, and the user can choose one.
 */
public abstract class ProposalState<ChildOfProposalStatePayload extends ProposalStatePayload>
        extends BaseRiderTripState<ChildOfProposalStatePayload>
        implements MarkersStateInterface<ChildOfProposalStatePayload> {

    /**
     * The marker progress animation is removed from layout in every proposal state unless a
     * subclass overrides this.
     */
    public int getMapMarkerProgressAnimationVisibility() {
        return View.GONE;
    }

    @JsonIgnore
    @Override
    public int getMapPadding(DimensionType dimensionType) {
        return getPayload().getMapPadding(dimensionType);
    }

    /**
     * When zoomed to origin and destination, the pickup marker is hidden by returning null even
     * though the payload still holds it; every other marker type comes from the payload unchanged.
     */
    @JsonIgnore
    @Override
    public LatLng getMarker(MarkerType markerType) {
        // If the state is origin + destination do not show pickup marker
        if (ProposalZoomType.ORIGIN_DESTINATION.equals(getZoomType()) && MarkerType.PICKUP_MARKER.equals(markerType))
            return null;
        else
            return getPayload().getMarker(markerType);
    }

    /**
     * Returns the payload map as is, so this map still holds the pickup marker that getMarker
     * hides.
     */
    @Override
    public Map<MarkerType, LatLng> getMarkers() {
        return getPayload().getMarkers();
    }

    /**
     * Override this value to return {@link CustomMapView.GeodesicLineAction} for
     * show, hide or none change in the geodesic line between origin and destination
     */
    @Override
    public CustomMapView.GeodesicLineAction getOriginDestinationGeodesicLineAction() {
        return CustomMapView.GeodesicLineAction.NONE;
    }

    /**
     * Override this value to return {@link CustomMapView.GeodesicLineAction} for
     * show, hide or none change in the geodesic line between origin and pickup
     */
    @Override
    public CustomMapView.GeodesicLineAction getOriginPickupGeodesicLineAction() {
        return CustomMapView.GeodesicLineAction.NONE;
    }

    /**
     * This stays the base payload class even for subclasses with a narrower payload type.
     */
    @Override
    public Class getPayloadClassType() {
        return ProposalStatePayload.class;
    }

    /**
     * Override this value to return {@link ProposalTimerAction} value that responsible of auto update selected proposal options and pricing.
     */
    public ProposalTimerAction getProposalTimerAction() {
        return ProposalTimerAction.STOP;
    }

    public int getProposalsProgressContainerVisibility() {
        return View.VISIBLE;
    }

    public int getProposalsProgressVisibility() {
        return View.VISIBLE;
    }

    public int getVisibility() {
        return View.VISIBLE;
    }

    @JsonIgnore
    public ProposalZoomType getZoomType() {
        return getPayload().getProposalZoomType();
    }

    /**
     * Zero or a negative count fails, so a proposal needs at least one passenger.
     */
    @JsonIgnore
    protected boolean validatePassengersCount(ChildOfProposalStatePayload statePayload) {
        return statePayload.getCorePayload().getPassengersCount() > 0;
    }

    /**
     * These casts assume the payload methods return the same concrete payload subclass that this
     * state holds.
     */
    @Override
    public ChildOfProposalStatePayload clearMarkers() {
        return (ChildOfProposalStatePayload) getPayload().clearMarkers();
    }

    @Override
    public ChildOfProposalStatePayload getPayload() {
        //noinspection unchecked
        return (ChildOfProposalStatePayload) super.getPayload();
    }

    @Override
    public ChildOfProposalStatePayload getStatePayload() {
        //noinspection unchecked
        return (ChildOfProposalStatePayload) super.getStatePayload();
    }

    @Override
    public ChildOfProposalStatePayload removeMarker(MarkerType markerType) {
        return (ChildOfProposalStatePayload) getPayload().removeMarker(markerType);
    }

    @JsonIgnore
    @Override
    public ChildOfProposalStatePayload setMapPadding(DimensionType dimensionType, Integer padding) {
        return (ChildOfProposalStatePayload) getPayload().setMapPadding(dimensionType, padding);
    }

    @JsonIgnore
    @Override
    public ChildOfProposalStatePayload setMapPaddings(Map<DimensionType, Integer> mapPadding) {
        return (ChildOfProposalStatePayload) getPayload().setMapPaddings(mapPadding);
    }

    @JsonIgnore
    @Override
    public ChildOfProposalStatePayload setMarker(MarkerType type, LatLng location) {
        return (ChildOfProposalStatePayload) getPayload().setMarker(type, location);
    }

    /**
     * Reason stays null while every check passes, and the exception is thrown only when a check
     * has set it.
     */
    @Override
    protected void validatePayloadContent(ChildOfProposalStatePayload statePayload) throws IllegalStatePayloadException {
        String reason = null;

        if (!validatePassengersCount(statePayload))
            reason = "getPassengersCount cannot be 0";

        // Validations on specific state payload content
        if (reason != null)
            throw new IllegalStatePayloadException(getClass(), statePayload,
                    reason);
    }
}
