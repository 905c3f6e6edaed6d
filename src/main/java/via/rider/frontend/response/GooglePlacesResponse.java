package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.google.PlacesResult;
import via.rider.frontend.entity.google.Status;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Response object for the Google Places call.
 *
 */
public class GooglePlacesResponse extends BaseResponse {
    /**
     * A single result object, not a list; it is null when the key is missing.
     */
    private Status mStatus;
    private PlacesResult mResult;

    /**
     * {@link GooglePlacesResponse} constructor.
     *
     * @param requestId uniquely identify a request
     * @param status    status of the request
     * @param result    the places result
     */
    @JsonCreator
    public GooglePlacesResponse(
        @JsonProperty("uuid") String requestId,
        @JsonProperty("status") Status status,
        @JsonProperty("result") PlacesResult result){

        // Status is kept as given; no check ties a non-OK status to a null result.
        super(requestId);
        mStatus = status;
        mResult = result;
    }

    /**
     * @return the results
     */
    @JsonProperty("result")
    public PlacesResult getResult() {
        return mResult;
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
