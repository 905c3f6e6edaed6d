/*
 * Immutable JSON request body that sends an updated rider profile under updated_rider_profile,
 * with identity, city and client details passed to BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.rider.RiderProfile;

public class RiderProfileUpdateRequest extends BaseRequest2 {

    private final RiderProfile riderProfile;

    /**
     * The profile is the third argument, before clientInfo, so the order differs from most sibling
     * bodies.
     */
    @JsonCreator
    public RiderProfileUpdateRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                                     @JsonProperty("city_id") Long cityId,
                                     @JsonProperty("updated_rider_profile") RiderProfile riderProfile,
                                     @JsonProperty("client_details") ClientInfo clientInfo) {
        super(whoAmI, cityId, clientInfo);
        this.riderProfile = riderProfile;
    }

    @JsonProperty("updated_rider_profile")
    public RiderProfile getRiderProfile() {
        return this.riderProfile;
    }
}
