/*
 * Request body that adds a single auto-renew flag to the identity, city and client fields held by
 * the base class. The constructor reads auto_renew and the other fields from JSON, and the getter
 * writes the flag back under the same name.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class AutoRenewRequestBody extends BaseRequest2 {

    private Boolean autoRenew;

    @JsonCreator
    public AutoRenewRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("client_details") ClientInfo clientInfo,
            @JsonProperty("auto_renew") Boolean autoRenew,
            @JsonProperty("city_id") Long cityId) {

        super(whoAmI, cityId, clientInfo);
        this.autoRenew = autoRenew;
    }

    @JsonProperty("auto_renew")
    public Boolean isAutoRenew() {
        return autoRenew;
    }
}
