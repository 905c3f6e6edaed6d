/*
 * Holds what the client needs to ask for ride feedback: the ride supplier, a message popup under
 * feedback_info and a list of feedback forms under stars_details. All three are set once by the
 * Jackson creator constructor and exposed through getters under the same keys.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.FeedbackForm;
import via.rider.frontend.entity.ride.MessagePopup;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.infra.frontend.response.BaseResponse;

public class FeedbackParamsResponse extends BaseResponse {

    private RideSupplier mRideSupplier;
    private MessagePopup mFeedbackInfo;
    /**
     * Read from stars_details and returned as stored. It is null when that key is absent, and any
     * change a caller makes to the list changes this response.
     */
    private List<FeedbackForm> mFeedbackStarsDetailsList;

    @JsonCreator
    public FeedbackParamsResponse(@JsonProperty("uuid") String uuid,
                                  @JsonProperty("ride_supplier") RideSupplier rideSupplier,
                                  @JsonProperty("feedback_info") MessagePopup feedbackInfo,
                                  @JsonProperty("stars_details") List<FeedbackForm> feedbackStarsDetailsList) {
        super(uuid);
        mRideSupplier = rideSupplier;
        mFeedbackInfo = feedbackInfo;
        mFeedbackStarsDetailsList = feedbackStarsDetailsList;
    }

    @JsonProperty("feedback_info")
    public MessagePopup getFeedbackInfo() {
        return mFeedbackInfo;
    }

    @JsonProperty("stars_details")
    public List<FeedbackForm> getFeedbackStarsDetailsList() {
        return mFeedbackStarsDetailsList;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return mRideSupplier;
    }
}
