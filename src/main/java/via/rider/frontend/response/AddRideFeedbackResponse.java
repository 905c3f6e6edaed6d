package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.OptionsSection;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Parses the reply to ride feedback into a response text and a set of feedback detail options,
 * beside the uuid passed to BaseResponse.
 */
public class AddRideFeedbackResponse extends BaseResponse {


    private String feedbackResponseText;
    private OptionsSection feedbackDetails;

    @JsonCreator
    public AddRideFeedbackResponse(@JsonProperty("uuid") final String uuid,
                                   @JsonProperty("feedback_response_text") final String feedbackResponseText,
                                   @JsonProperty("feedback_details") final OptionsSection feedbackDetails) {

        super(uuid);
        this.feedbackResponseText = feedbackResponseText;
        this.feedbackDetails = feedbackDetails;

    }


    @JsonProperty("feedback_response_text")
    public String getFeedbackResponseText() {
        return feedbackResponseText;
    }

    /**
     * The getter name differs from the field, but the "feedback_details" key ties them together.
     * The getter can be renamed safely as long as the annotation stays.
     */
    @JsonProperty("feedback_details")
    public OptionsSection getRiderFeedbackDetailsOptions() {
        return feedbackDetails;
    }

}
