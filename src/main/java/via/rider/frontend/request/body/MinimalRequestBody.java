/*
 * Request body with no fields of its own. It passes caller identity, city id and client details to
 * the base class, and its JsonCreator lets Jackson rebuild it from those three JSON names.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class MinimalRequestBody extends BaseRequest2 {
    @JsonCreator
    public MinimalRequestBody(@JsonProperty("whos_asking") WhoAmI whoAmI,
                              @JsonProperty("city_id") Long cityId,
                              @JsonProperty("client_details") ClientInfo clientInfo) {
        super(whoAmI, cityId, clientInfo);
    }
}
