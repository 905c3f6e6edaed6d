/*
 * Adds a ride id to the common base fields. The constructor takes the ride id first, ahead of
 * identity, city id and client details, and hands those three to BaseRequest2. When the id is null
 * the ride_id key is left out of the JSON.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

/**
 * Request body whose only own field is an optional ride id.
 */
public class RideIdRequest extends BaseRequest2 {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("ride_id")
    private Long mRideId;

    public RideIdRequest(Long rideId,
                         WhoAmI whosAsking,
                         Long cityId,
                         ClientInfo clientDetails) {
        super(whosAsking, cityId, clientDetails);
        mRideId = rideId;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return mRideId;
    }
}
