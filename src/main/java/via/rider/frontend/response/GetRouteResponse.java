package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.RoutePoint;
import via.rider.frontend.entity.ride.StopPoint;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Response object for the "Get Route" event.
 */
public class GetRouteResponse extends BaseResponse {
    private final List<RoutePoint> mRoutePoints;
    private final List<StopPoint> mStopPoints;
    /**
     * A primitive int, so a missing "meters_before_stop_notify" key gives 0 rather than null.
     */
    private final int mNotifyDistance;

    /**
     * {@link GetRouteResponse} constructor.
     *
     * @param requestId      uniquely identify a request
     * @param routePoints    the route points
     * @param stopPoints     the stop points
     * @param notifyDistance meters before a stop at which to notify
     */
    public GetRouteResponse(
            @JsonProperty("uuid") String requestId,
            @JsonProperty("route") List<RoutePoint> routePoints,
            @JsonProperty("stops") List<StopPoint> stopPoints,
            @JsonProperty("meters_before_stop_notify") int notifyDistance) {
        super(requestId);
        // The route and stop lists are kept by reference and may be null.
        mRoutePoints = routePoints;
        mStopPoints = stopPoints;
        mNotifyDistance = notifyDistance;
    }

    /**
     * @return meters before a stop at which to notify
     */
    @JsonProperty("meters_before_stop_notify")
    public int getNotifyDistance() {
        return mNotifyDistance;
    }

    /**
     * @return the route points
     */
    @JsonProperty("route")
    public List<RoutePoint> getRoutePoints() {
        return mRoutePoints;
    }

    /**
     * @return the stop points
     */
    @JsonProperty("stops")
    public List<StopPoint> getStopPoints() {
        return mStopPoints;
    }
}
