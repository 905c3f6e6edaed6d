/*
 * Pairs a travel reason's display text with its type key, read from "travel_reason_text" and
 * "travel_reason"; both fields are final, so an instance stays as deserialized.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TravelReason {

    private final String mTravelReasonText;
    /**
     * A plain string rather than an enum, so any type value in the JSON is kept as is.
     */
    private final String mTravelReasonType;

    @JsonCreator
    public TravelReason(@JsonProperty("travel_reason_text") String travelReasonText,
                        @JsonProperty("travel_reason") String travelReasonType) {
        mTravelReasonText = travelReasonText;
        mTravelReasonType = travelReasonType;
    }

    @JsonProperty("travel_reason_text")
    public String getTravelReasonText() {
        return mTravelReasonText;
    }

    @JsonProperty("travel_reason")
    public String getTravelReasonType() {
        return mTravelReasonType;
    }
}
