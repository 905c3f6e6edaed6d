package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.google.Prediction;
import via.rider.frontend.entity.google.Status;
import via.rider.infra.frontend.response.BaseResponse;

public class GoogleGeocodeWebResponse extends BaseResponse {
    /**
     * Holds autocomplete-style "predictions", not "results", even though the getter is named like
     * the geocode response's.
     */
    private Status mStatus;
    private List<Prediction> mGeocodedAddresses;

    /**
     * {@link GoogleGeocodeWebResponse} constructor.
     *
     * @param requestId         uniquely identify a request
     * @param status            status of the request
     * @param geocodedAddresses the geocoded addresses we have
     */
    @JsonCreator
    public GoogleGeocodeWebResponse(
            @JsonProperty("uuid") String requestId,
            @JsonProperty("status") Status status,
            @JsonProperty("predictions") List<Prediction> geocodedAddresses) {

        super(requestId);
        mStatus = status;
        mGeocodedAddresses = geocodedAddresses;
    }

    /**
     * @return the geocoded addresses we have
     */
    @JsonProperty("predictions")
    public List<Prediction> getGeocodedAddressList() {
        // May return null when "predictions" is absent; callers must check before iterating.
        return mGeocodedAddresses;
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
