/*
 * Parses the reply to cancelling a ride: the cancellation fee details and the feedback detail
 * options, each mapped by JSON key through the annotated constructor.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.OptionsSection;
import via.rider.frontend.entity.ride.RideCancellationFee;
import via.rider.infra.frontend.response.BaseResponse;

public class CancelRideResponse extends BaseResponse {

    /**
     * Jackson passes null for an object property that is absent, so either field can be null.
     * Check them before use.
     */
    private RideCancellationFee cancellation;
    private OptionsSection feedbackDetails;

    @JsonCreator
    public CancelRideResponse(@JsonProperty("uuid") final String uuid,
                              @JsonProperty("cancellation") final RideCancellationFee cancellation,
                              @JsonProperty("feedback_details") final OptionsSection feedbackDetails) {

        super(uuid);

        this.cancellation = cancellation;
        this.feedbackDetails = feedbackDetails;
    }

    @JsonProperty("cancellation")
    public RideCancellationFee getCancellation() { return cancellation; }

    @JsonProperty("feedback_details")
    public OptionsSection getFeedbackDetails() { return feedbackDetails; }
}
