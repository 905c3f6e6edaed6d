/*
 * Carries a ride's cancellation fee as JSON data: the creator binds "ride_id", "cancellation_fee"
 * and "fee_explanation", and the getters write the same keys back, so a value keeps its keys
 * through a round trip.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RideCancellationFee {

    private Long rideId;
    /**
     * The fee is held as text exactly as received, so no number parsing or rounding happens here.
     */
    private String cancellationFee;
    private String feeExplanation;

    @JsonCreator
    public RideCancellationFee(
            @JsonProperty("ride_id") Long rideId,
            @JsonProperty("cancellation_fee") String cancellationFee,
            @JsonProperty("fee_explanation") String feeExplanation) {

        this.rideId = rideId;
        this.cancellationFee = cancellationFee;
        this.feeExplanation = feeExplanation;
    }

    @JsonProperty("cancellation_fee")
    public String getCancellationFee() {
        return this.cancellationFee;
    }


    @JsonProperty("fee_explanation")
    public String getFeeExplanation() {
        return this.feeExplanation;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return this.rideId;
    }
}
