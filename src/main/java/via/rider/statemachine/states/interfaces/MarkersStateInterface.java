/*
 * Declares marker, map-padding and geodesic-line access for states whose payload holds map
 * markers, with mutators that return the payload type.
 */
package via.rider.statemachine.states.interfaces;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

import via.rider.components.components.CustomMapView;
import via.rider.model.MarkerType;
import via.smvvm.dimensions.DimensionType;
import via.statemachine.StateInterface;

/**
 * Interface when a certain state has markers as part of the payload (markers can be be placed on the map)
 */
public interface MarkersStateInterface<Payload> extends StateInterface<Payload>{

    @JsonIgnore
    Payload clearMarkers();

    /**
     * Padding is looked up per DimensionType.
     */
    @JsonIgnore
    int getMapPadding(DimensionType dimensionType);

    @JsonIgnore
    LatLng getMarker(MarkerType markerType);

    @JsonIgnore
    Map<MarkerType, LatLng> getMarkers();

    @Nullable
    CustomMapView.GeodesicLineAction getOriginDestinationGeodesicLineAction();

    @Nullable
    CustomMapView.GeodesicLineAction getOriginPickupGeodesicLineAction();

    /**
     * Each mutator from here on returns Payload, the payload type this interface is parameterised
     * with.
     */
    @JsonIgnore
    Payload removeMarker(MarkerType markerType);

    @JsonIgnore
    Payload setMapPadding(DimensionType dimensionType, Integer integer);

    /**
     * Replaces padding for several dimensions at once, where setMapPadding sets a single
     * dimension.
     */
    @JsonIgnore
    Payload setMapPaddings(Map<DimensionType, Integer> mapPadding);

    @JsonIgnore
    Payload setMarker(MarkerType type, LatLng location);
}
