/*
 * Sends a list of string keys with the common base fields, writing them under keys.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class KeysRequest extends BaseRequest2 {

    private final List<String> keys;

    /**
     * Takes client details before city id, unlike most sibling requests, then reorders them for
     * the BaseRequest2 call, so match argument positions with care. The list is kept by reference,
     * not copied.
     */
    @JsonCreator
    public KeysRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                       @JsonProperty("client_details") ClientInfo clientDetails,
                       @JsonProperty("city_id") Long cityId,
                       @JsonProperty("keys") List<String> keys) {
        super(whosAsking, cityId, clientDetails);
        this.keys = keys;
    }

    @JsonProperty("keys")
    public List<String> getKeys(){
        return keys;
    }

}
