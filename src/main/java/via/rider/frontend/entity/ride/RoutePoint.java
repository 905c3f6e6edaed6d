/*
 * Holds one point of a ride's route, a position plus a stop point id, bound to the "latlng" and
 * "stop_point_id" JSON keys.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.util.MapGeoUtils;

public class RoutePoint {

    private ViaLatLng mLatLng;
    private int mStopPointId;

    @JsonCreator
    public RoutePoint(
            @JsonProperty("latlng") ViaLatLng latLng,
            @JsonProperty("stop_point_id") int stopPointId) {

        this.mLatLng = latLng;
        this.mStopPointId = stopPointId;
    }

    /**
     * Converts through MapGeoUtils on each call; JsonIgnore keeps this derived value out of the
     * JSON, and toString prints it in place of the raw field.
     */
    @JsonIgnore
    public LatLng getGoogleLatLng(){
        return MapGeoUtils.viaLatLngToLatLng(mLatLng);
    }

    @JsonProperty("latlng")
    public ViaLatLng getLatLng() {
        return mLatLng;
    }

    @JsonProperty("stop_point_id")
    public int getStopPointId() {
        return mStopPointId;
    }

    @Override
    public String toString() {
        return "RoutePoint{" +
                "mStopPointId=" + mStopPointId +
                ", mLatLng=" + getGoogleLatLng() +
                '}';
    }
}
