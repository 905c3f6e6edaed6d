/*
 * Request body that ties a ride id to a ride supplier, on top of BaseRequest2's identity, city and
 * client details.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.RideSupplier;

public class RideSupplierRequest extends BaseRequest2 {
    private final Long rideId;
    /**
     * Jackson merges this field with getRideSupplier into the ride_supplier property, so a null
     * supplier is left out of the JSON. A null ride_id gets no such exclusion here.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private final RideSupplier rideSupplier;


    /**
     * ride_id is the third argument, between city_id and client_details, so positional callers
     * must follow that order.
     */
    @JsonCreator
    public RideSupplierRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                               @JsonProperty("city_id") Long cityId,
                               @JsonProperty("ride_id") Long rideId,
                               @JsonProperty("client_details") ClientInfo clientInfo,
                               @JsonProperty("ride_supplier") RideSupplier rideSupplier) {
        super(whoAmI, cityId, clientInfo);
        this.rideId = rideId;
        this.rideSupplier = rideSupplier;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }
}
