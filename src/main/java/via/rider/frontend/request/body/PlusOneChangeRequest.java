/*
 * Request body reporting a change in the plus-one passenger count for a ride. It sends the old and
 * new counts plus a list of concession types, and passes the ride id, identity, city and client
 * details to RideIdRequest.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.rider.PlusOneType;

public class PlusOneChangeRequest extends RideIdRequest{
    /**
     * The field and its getter carry the same JSON name, so Jackson treats them as one old_count
     * property; new_count works the same way.
     */
    @JsonProperty("old_count")
    private int oldCount;
    @JsonProperty("new_count")
    private int newCount;
    private final List<PlusOneType> concessions;


    public PlusOneChangeRequest(int oldCount, int newCount, Long rideId, WhoAmI whosAsking, Long cityId,
                                ClientInfo clientInfo, List<PlusOneType> concessions) {
        super(rideId, whosAsking, cityId, clientInfo);
        this.oldCount = oldCount;
        this.newCount = newCount;
        this.concessions = concessions;
    }

    @JsonProperty("concessions")
    public List<PlusOneType> getConcessions() {
        return concessions;
    }

    @JsonProperty("new_count")
    public int getNewCount() {
        return newCount;
    }

    @JsonProperty("old_count")
    public int getOldCount() {
        return oldCount;
    }
}
