/*
 * Wraps a ride's cancellation fee data, read from the cancellation key into a RideCancellationFee
 * and returned unchanged by getCancellation. The uuid goes to BaseResponse.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.RideCancellationFee;
import via.rider.infra.frontend.response.BaseResponse;

public class GetCancellationDetailsResponse extends BaseResponse {

    /**
     * Null when the cancellation key is absent from the payload.
     */
    private RideCancellationFee cancellation;

    @JsonCreator
    public GetCancellationDetailsResponse(@JsonProperty("uuid") String uuid,
                                          @JsonProperty("cancellation") RideCancellationFee cancellation) {
        super(uuid);
        this.cancellation = cancellation;
    }

    @JsonProperty("cancellation")
    public RideCancellationFee getCancellation() {
        return cancellation;
    }
}
