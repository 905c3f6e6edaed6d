package via.rider.features.history.networking;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.history.RideHistoryDetails;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Response for a single ride's history details, read from the "ride_details" JSON field.
 */
public class RideHistoryDetailsResponse extends BaseResponse {
    private RideHistoryDetails mRideHistoryDetails;

    /**
     * Constructor
     * @param uuid - id
     * @param rideHistoryDetails - ride history details
     */
    @JsonCreator
    public RideHistoryDetailsResponse(@JsonProperty("uuid") String uuid,
                               @JsonProperty("ride_details")RideHistoryDetails rideHistoryDetails) {
        super(uuid);
        mRideHistoryDetails = rideHistoryDetails;
    }

    /**
     * Getter ride history details for json converter(readOnly)
     * @return ride history details
     */
    @JsonProperty("ride_details")
    public RideHistoryDetails getRideHistoryDetails() {
        return mRideHistoryDetails;
    }
}
