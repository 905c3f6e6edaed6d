/*
 * Pairs a directions response with the origin and destination taken from the route request at
 * construction; only the response and origin have getters.
 */
package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.entity.location.RouteRequest;
import via.rider.frontend.response.GoogleDirectionsResponse;

public class DirectionsResult {
    private GoogleDirectionsResponse response;
    private LatLng origin;
    private LatLng destination;

    /**
     * Reads both endpoints once here, so the request must be non-null and already hold its origin
     * and destination.
     */
    public DirectionsResult(RouteRequest request, GoogleDirectionsResponse response) {
        this.response = response;
        this.origin = request.getOrigin();
        this.destination = request.getDestination();
    }

    public GoogleDirectionsResponse getResponse() {
        return response;
    }

    public LatLng getOrigin() {
        return origin;
    }
}
