/*
 * Sends nothing beyond the common base fields, forwarding caller identity, city id and client
 * details unchanged to BaseRequest2. Its annotated constructor lets Jackson build it from JSON as
 * well.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

/**
 * Request body with only the common base fields.
 */
public class DefaultRequest extends BaseRequest2 {

    @JsonCreator
    public DefaultRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                          @JsonProperty("city_id") Long cityId,
                          @JsonProperty("client_details") ClientInfo clientDetails) {
        super(whosAsking, cityId, clientDetails);
    }

}
