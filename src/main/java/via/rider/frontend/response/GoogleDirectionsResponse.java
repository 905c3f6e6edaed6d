package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.directions.Route;
import via.rider.frontend.entity.directions.Status;
import via.rider.infra.frontend.response.BaseResponse;

public class GoogleDirectionsResponse extends BaseResponse {
    private Status mStatus;
    private List<Route> mRoutes;

    /**
     * {@link GoogleDirectionsResponse} constructor.
     *
     * @param requestId uniquely identify a request
     * @param status    status of the request
     * @param routes    the available routes we have
     */
    @JsonCreator
    public GoogleDirectionsResponse(
        @JsonProperty("uuid") String requestId,
        @JsonProperty("status") Status status,
        @JsonProperty("routes") List<Route> routes){

        super(requestId);
        // Status is deserialized straight from the JSON, so an unknown value depends on how Status
        // is mapped.
        mStatus = status;
        mRoutes = routes;
    }

    /**
     * @return the available routes we have
     */
    @JsonProperty("routes")
    public List<Route> getRoutes() {
        return mRoutes;
    }

    /**
     * @return the google api call status
     */
    @Nullable
    @JsonProperty("status")
    public Status getStatus() {
        return mStatus;
    }
}
