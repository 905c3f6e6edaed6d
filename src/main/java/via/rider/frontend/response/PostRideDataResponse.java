/*
 * Bundles what the app needs after a ride: the feedback parameters and the tipping parameters.
 * Each is its own response type from this package, and the Jackson creator stores both as given.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

public class PostRideDataResponse extends BaseResponse {
    private FeedbackParamsResponse mFeedbackParams;
    private TippingResponse mTippingParams;

    /**
     * Either part is null when its key is absent, so callers must check each one before use.
     */
    @JsonCreator
    public PostRideDataResponse(@JsonProperty("uuid") String uuid,
                                @JsonProperty("feedback_params") FeedbackParamsResponse feedbackParams,
                                @JsonProperty("tipping_params") TippingResponse tippingParams) {

        super(uuid);

        mFeedbackParams = feedbackParams;
        mTippingParams = tippingParams;
    }

    @JsonProperty("feedback_params")
    public FeedbackParamsResponse getFeedbackParams() {
        return mFeedbackParams;
    }

    @JsonProperty("tipping_params")
    public TippingResponse getTippingParams() {
        return mTippingParams;
    }
}
