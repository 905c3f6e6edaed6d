/*
 * Request body with no fields of its own. It only forwards caller identity, city id and client
 * details to the base class.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class BasicRequestBody extends BaseRequest2 {
    public BasicRequestBody(@JsonProperty("whos_asking") WhoAmI whoAmI,
                            @JsonProperty("city_id") Long cityId,
                            @JsonProperty("client_details") ClientInfo clientInfo) {
        super(whoAmI, cityId, clientInfo);
    }
}
