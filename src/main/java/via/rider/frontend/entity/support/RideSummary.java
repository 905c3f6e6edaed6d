/*
 * Summarises one ride by its start and end addresses, the charged amount as text, its id and an
 * optional nested occurrence description. Jackson builds it through the creator, and each getter
 * writes its value back under the same key, so an instance survives a JSON round trip unchanged.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RideSummary implements Serializable {
    private String mOrigin;

    private String mDestination;

    /**
     * The amount is kept as the string received and never parsed, so its formatting is whatever
     * the server sent.
     */
    private String mAmountChargedStr;

    /**
     * Boxed, so a ride without an id gives null, and unboxing that into a long would throw.
     */
    private Long mRideId;

    private RideOccurrenceDescription mRideOccurrenceDescription;

    /**
     * Reads "origin_address" and "destination_address", the same keys the getters write.
     */
    @JsonCreator
    public RideSummary(@JsonProperty("origin_address") String origin,
                       @JsonProperty("destination_address") String destination,
                       @JsonProperty("amount_charged_str") String amountCharged,
                       @JsonProperty("ride_id") Long rideId,
                       @JsonProperty("ride_occurrence_descriptor") RideOccurrenceDescription rideOccurrenceDescription) {
        mOrigin = origin;
        mDestination = destination;
        mAmountChargedStr = amountCharged;
        mRideId = rideId;
        mRideOccurrenceDescription = rideOccurrenceDescription;
    }

    @JsonProperty("amount_charged_str")
    public String getAmountChargedStr() {
        return mAmountChargedStr;
    }

    @JsonProperty("destination_address")
    public String getDestination() {
        return mDestination;
    }

    @JsonProperty("origin_address")
    public String getOrigin() {
        return mOrigin;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return mRideId;
    }

    @JsonProperty("ride_occurrence_descriptor")
    public RideOccurrenceDescription getRideOccurrenceDescription() {
        return mRideOccurrenceDescription;
    }
}
