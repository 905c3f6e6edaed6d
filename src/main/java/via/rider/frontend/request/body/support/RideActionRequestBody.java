/*
 * Ride request body that adds an optional action ID to the ride ID and API version it inherits,
 * read from and written to the action_id JSON property.
 */
package via.rider.frontend.request.body.support;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class RideActionRequestBody extends RideRequestBody {

    /**
     * NON_NULL leaves action_id out of the output when the constructor received null, so the JSON
     * then has no key at all instead of a null value.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("action_id")
    private String mActionId;

    /**
     * The five shared values go to RideRequestBody unchanged; only the action ID is stored here.
     */
    public RideActionRequestBody(@JsonProperty("whos_asking") WhoAmI whosAsking,
                                 @JsonProperty("client_details") ClientInfo info,
                                 @JsonProperty("city_id") Long cityId,
                                 @JsonProperty("api_version") String apiVersion,
                                 @JsonProperty("ride_id") Long rideId,
                                 @JsonProperty("action_id") String actionId) {
        super(whosAsking, info, cityId, apiVersion, rideId);
        mActionId = actionId;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("action_id")
    public String getActionId() {
        return mActionId;
    }
}
