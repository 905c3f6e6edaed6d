/*
 * Request body for a plus-one passenger estimate on a ride. It sends an estimated count and a list
 * of concession types, and passes the ride id, identity, city and client details to RideIdRequest.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.rider.PlusOneType;

public class PlusOneEstimateRequest extends RideIdRequest {
    /**
     * A primitive int, so estimated_count always has a number; the field and getter annotations
     * name the same property.
     */
    @JsonProperty("estimated_count")
    private int estimatedCount;
    private final List<PlusOneType> concessions;

    public PlusOneEstimateRequest(int estimatedCount, Long rideId, WhoAmI whosAsking, Long cityId,
                                  ClientInfo clientInfo, List<PlusOneType> concessions) {
        super(rideId, whosAsking, cityId, clientInfo);
        this.estimatedCount = estimatedCount;
        this.concessions = concessions;
    }

    @JsonProperty("concessions")
    public List<PlusOneType> getConcessions() {
        return concessions;
    }

    @JsonProperty("estimated_count")
    public int getEstimatedCount() {
        return estimatedCount;
    }
}
