/*
 * Wraps a rider's ride feedback object with the common base fields and writes it under the
 * feedback key. The constructor forwards identity, city id and client details to BaseRequest2 and
 * keeps the feedback reference exactly as given, with no checks.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.RideFeedback;

/**
 * Request body carrying the rider's feedback on a ride.
 */
public class FeedbackRequest extends BaseRequest2 {
    private RideFeedback feedback;

    @JsonCreator
    public FeedbackRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                           @JsonProperty("city_id") Long cityId,
                           @JsonProperty("feedback") RideFeedback feedback,
                           @JsonProperty("client_details") ClientInfo clientDetails) {
        super(whosAsking, cityId, clientDetails);
        this.feedback = feedback;
    }

    @JsonProperty("feedback")
    public RideFeedback getFeedback() {
        return feedback;
    }
}
