/*
 * Concrete ride request body that Jackson can build from JSON; it adds no fields of its own and
 * hands every property straight to RideRequestBody.
 */
package via.rider.frontend.request.body.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class BasicRideRequestBody extends RideRequestBody {

    /**
     * Marked as the Jackson creator, so deserialization fills these five named JSON properties,
     * and any property missing from the input arrives as null.
     */
    @JsonCreator
    public BasicRideRequestBody(@JsonProperty("whos_asking") WhoAmI whosAsking,
                                @JsonProperty("client_details") ClientInfo info,
                                @JsonProperty("city_id") Long cityId,
                                @JsonProperty("api_version") String apiVersion,
                                @JsonProperty("ride_id") Long rideId) {
        super(whosAsking, info, cityId, apiVersion, rideId);
    }
}
