/*
 * Request body that names a single ride by id, with the identity, city and client details passed
 * up to BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class RideRequest2 extends BaseRequest2 {


    /**
     * A primitive long, so with default Jackson settings a body without ride_id deserializes to 0
     * instead of null.
     */
    private long mRideId;

    @JsonCreator
    public RideRequest2(@JsonProperty("whos_asking") WhoAmI whosAsking,
                        @JsonProperty("ride_id") long rideId,
                        @JsonProperty("city_id") Long cityId,
                        @JsonProperty("client_details") ClientInfo clientInfo) {

        super(whosAsking, cityId, clientInfo);
        mRideId = rideId;
    }

    @JsonProperty("ride_id")
    public long getRideId() {
        return mRideId;
    }

}
