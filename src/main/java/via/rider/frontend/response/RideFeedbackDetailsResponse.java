/*
 * Carries a single feedback response text from a server reply. The getter is named
 * getFeedbackText, but its annotation keeps the JSON key as feedback_response_text, matching the
 * constructor argument.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

public class RideFeedbackDetailsResponse extends BaseResponse {

    private final String feedbackResponseText;

    @JsonCreator
    public RideFeedbackDetailsResponse(@JsonProperty("uuid") String uuid,
                                       @JsonProperty("feedback_response_text") String feedbackResponseText) {
        super(uuid);
        this.feedbackResponseText = feedbackResponseText;
    }

    @JsonProperty("feedback_response_text")
    public String getFeedbackText() {
        return feedbackResponseText;
    }
}
