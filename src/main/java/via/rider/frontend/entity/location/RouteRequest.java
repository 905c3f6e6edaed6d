/*
 * Plain value object with no JSON mapping; its three fields are final.
 */
package via.rider.frontend.entity.location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds a creation timestamp, an origin and a destination
 */

public class RouteRequest {
    /**
     * Field initializers run before the constructor body, so the timestamp holds the wall-clock
     * milliseconds at construction, not at any later use.
     */
    private final long mTimestamp = System.currentTimeMillis();
    private final LatLng mOrigin;
    private final LatLng mDestination;

    public RouteRequest(LatLng origin, LatLng destination) {
        this.mOrigin = origin;
        this.mDestination = destination;
    }

    public LatLng getDestination() {
        return mDestination;
    }

    public LatLng getOrigin() {
        return mOrigin;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
