/*
 * Adds a rider id to the common base fields, taking the id first in the constructor and forwarding
 * identity, city id and client details to BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

/**
 * Request body identifying a rider by id.
 */
public class RiderIdRequest extends BaseRequest2 {

    /**
     * Left out of the JSON when null, so the request can go out without naming a rider.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Long riderId;

    @JsonCreator
    public RiderIdRequest(@JsonProperty("rider_id") Long riderId,
                          @JsonProperty("whos_asking") WhoAmI whosAsking,
                          @JsonProperty("client_details") ClientInfo clientDetails,
                          @JsonProperty("city_id") Long cityId) {
        super(whosAsking, cityId, clientDetails);
        this.riderId = riderId;
    }

    @JsonProperty("rider_id")
    public Long getRiderId() {
        return riderId;
    }
}
