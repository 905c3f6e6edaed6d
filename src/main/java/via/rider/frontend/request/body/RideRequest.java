/*
 * Names a ride by id with the common base fields. Only the ride id parameter carries a JSON name,
 * and it is written under ride_id while the other three go to BaseRequest2 unchanged.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

/**
 * Request body identifying a specific ride.
 */
public class RideRequest extends BaseRequest2 {

    private final Long rideId;

    public RideRequest(WhoAmI whosAsking,
                       Long cityId,
                       ClientInfo clientDetails,
                       @JsonProperty("ride_id") Long rideId) {
        super(whosAsking, cityId, clientDetails);
        this.rideId = rideId;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }
}
