/*
 * Carries only the shared base fields (caller identity, city id and client details) by passing all
 * three straight to the BaseRequest2 constructor and adding nothing of its own.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

/**
 * Convenience object representing a request that contains only a base.
 */
public class BaseOnlyRequest extends BaseRequest2 {
    @JsonCreator
    public BaseOnlyRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                           @JsonProperty("city_id") Long cityId,
                           @JsonProperty("client_details") ClientInfo clientDetails) {
        super(whosAsking, cityId, clientDetails);
    }

}
