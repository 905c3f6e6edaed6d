/*
 * Request body for cancelling a ride. It adds a ride id, an optional ride supplier and an optional
 * free-text cancellation reason to the base identity fields. The two optional values carry
 * NON_NULL inclusion, so a null supplier or reason is left out of the JSON instead of being sent
 * as null. ride_id has no such rule.
 */
package via.rider.frontend.request.body;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.RideSupplier;

public class CancelRideRequestBody extends BaseRequest2 {

    private final Long rideId;
    /**
     * Because this annotation sits on the field, it covers the ride_supplier property even though
     * the getter below has no inclusion rule of its own.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private RideSupplier rideSupplier;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String cancellationReasonText;

    @JsonCreator
    public CancelRideRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("ride_id") Long rideId,
            @JsonProperty("client_details") ClientInfo clientInfo,
            @JsonProperty("ride_supplier") RideSupplier rideSupplier,
            @JsonProperty("cancellation_reason") String cancellationReasonText) {
        super(whoAmI, cityId, clientInfo);
        this.rideId = rideId;
        this.rideSupplier = rideSupplier;
        this.cancellationReasonText = cancellationReasonText;
    }

    /**
     * Marked nullable because the reason exists only when the caller supplied one. When it is null
     * it is also omitted from the output.
     */
    @Nullable
    @JsonProperty("cancellation_reason")
    public String getCancellationReasonText() {
        return cancellationReasonText;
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
