/*
 * An idle trip state whose marker and map-padding operations all pass through to its
 * IdleStatePayload. The payload holds the shared data, and these methods only forward the call and
 * cast the result. The mutators return the payload's result, cast to the state's payload type, so
 * callers can chain calls or store the updated payload. The state also fixes some map display
 * choices: the marker progress animation is GONE, and both geodesic lines are hidden.
 */
package via.rider.statemachine.states.idle;

import static android.view.View.GONE;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

import via.rider.components.components.CustomMapView;
import via.rider.model.MarkerType;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.BaseRiderTripState;
import via.rider.statemachine.states.interfaces.IdleStateInterface;
import via.rider.statemachine.states.interfaces.MarkersStateInterface;
import via.smvvm.dimensions.DimensionType;

public class IdleState<Paylod extends IdleStatePayload> extends BaseRiderTripState<Paylod>
        implements IdleStateInterface<Paylod>, MarkersStateInterface<Paylod> {

    /**
     * Returns Android's GONE, so the marker progress animation takes no layout space in this state
     * or in any subclass that does not override it.
     */
    public int getMapMarkerProgressAnimationVisibility() {
        return GONE;
    }

    /**
     * This is always the base IdleStatePayload class, even in subclasses bound to a narrower
     * payload type, because the type parameter is erased at runtime.
     */
    @Override
    public Class getPayloadClassType() {
        return IdleStatePayload.class;
    }

    /**
     * The cast is unchecked. After erasure it only checks against IdleStatePayload, so a narrower
     * mismatch shows up later, where the caller uses the result.
     */
    @Override
    public Paylod getPayload() {
        return (Paylod) super.getPayload();
    }

    /**
     * The marker methods call through to getPayload() directly, so a payload must be set before
     * any of them runs.
     */
    @Override
    public Paylod setMarker(MarkerType markerType, LatLng latLng) {
        return (Paylod) getPayload().setMarker(markerType, latLng);
    }

    @Override
    public LatLng getMarker(MarkerType markerType) {
        return getPayload().getMarker(markerType);
    }

    @Override
    public Map<MarkerType, LatLng> getMarkers() {
        return getPayload().getMarkers();
    }

    @Override
    public Paylod clearMarkers() {
        return (Paylod) getPayload().clearMarkers();
    }

    @Override
    public Paylod removeMarker(MarkerType markerType) {
        return (Paylod) getPayload().removeMarker(markerType);
    }

    /**
     * Map padding per dimension is also read and written through the payload: setMapPaddings takes
     * a whole map of values, setMapPadding takes one dimension.
     */
    @Override
    public int getMapPadding(DimensionType dimensionType) {
        return getPayload().getMapPadding(dimensionType);
    }

    @Override
    public Paylod setMapPaddings(Map<DimensionType, Integer> mapPadding) {
        return (Paylod) getPayload().setMapPaddings(mapPadding);
    }

    @Override
    public Paylod setMapPadding(DimensionType dimensionType, Integer mapPadding) {
        return (Paylod) getPayload().setMapPadding(dimensionType, mapPadding);
    }

    @Override
    public Paylod getStatePayload() {
        return (Paylod) super.getStatePayload();
    }

    /**
     * Both geodesic lines, origin to pickup and origin to destination, are hidden in each idle
     * state unless a subclass overrides these methods.
     */
    @Nullable
    @Override
    public CustomMapView.GeodesicLineAction getOriginPickupGeodesicLineAction() {
        return CustomMapView.GeodesicLineAction.HIDE;
    }

    @Nullable
    @Override
    public CustomMapView.GeodesicLineAction getOriginDestinationGeodesicLineAction() {
        return CustomMapView.GeodesicLineAction.HIDE;
    }
}
