/*
 * JSON request body that sends one email address together with the caller identity, city and
 * client details held by BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class EmailRequest extends BaseRequest2{

    private String email;

    /**
     * The email is the second argument, between whoAmI and cityId, so the order differs from the
     * JSON key order.
     */
    @JsonCreator
    public EmailRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                        @JsonProperty("email") String email,
                        @JsonProperty("city_id") Long cityId,
                        @JsonProperty("client_details") ClientInfo clientInfo) {
        super(whoAmI, cityId, clientInfo);
        this.email = email;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }
}
