/*
 * Attaches a free-text explanation to a ride, identified by ride id, along with the common base
 * fields.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class RideExplanationRequest extends BaseRequest2 {

    private final Long rideId;
    private final String explanation;

    /**
     * Parameter order is identity, ride id, explanation, client details, city id. The base values
     * are regrouped into BaseRequest2's order of identity, city id, client details.
     */
    @JsonCreator
    public RideExplanationRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                                  @JsonProperty("ride_id") Long rideId,
                                  @JsonProperty("explanation") String explanation,
                                  @JsonProperty("client_details") ClientInfo clientDetails,
                                  @JsonProperty("city_id") Long cityId) {
        super(whosAsking, cityId, clientDetails);
        this.rideId = rideId;
        this.explanation = explanation;
    }

    @JsonProperty("explanation")
    public String getExplanation() {
        return explanation;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }
}
