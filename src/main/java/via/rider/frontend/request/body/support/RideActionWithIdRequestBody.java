/*
 * Ride request body with the same fields and JSON names as RideActionRequestBody: an optional
 * action ID added to the inherited ride ID and API version.
 */
package via.rider.frontend.request.body.support;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class RideActionWithIdRequestBody extends RideRequestBody {

    /**
     * With NON_NULL, a null action ID produces no action_id key in the written JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("action_id")
    private String mActionId;

    /**
     * Stores only the action ID itself and forwards the remaining values in the order
     * RideRequestBody expects.
     */
    public RideActionWithIdRequestBody(@JsonProperty("whos_asking") WhoAmI whosAsking,
                                       @JsonProperty("client_details") ClientInfo info,
                                       @JsonProperty("city_id") Long cityId,
                                       @JsonProperty("api_version") String apiVersion,
                                       @JsonProperty("ride_id") Long rideId,
                                       @JsonProperty("action_id") String actionId) {
        super(whosAsking, info, cityId, apiVersion, rideId);
        mActionId = actionId;
    }

    /**
     * Carries the same NON_NULL rule as the field, so the getter and the field agree on leaving
     * out a null action ID.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("action_id")
    public String getActionId() {
        return mActionId;
    }
}
