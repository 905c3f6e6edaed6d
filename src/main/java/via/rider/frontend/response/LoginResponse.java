/*
 * Carries the server's reply to a login: the rider account, the caller's identity under the key
 * my_identity, and a message string. The Jackson creator sets all three once, and getters reuse
 * the same keys.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.infra.frontend.response.BaseResponse;

public class LoginResponse extends BaseResponse {
    private final RiderAccount account;
    private final WhoAmI whoAmI;
    private final String message;

    /**
     * Any of the three values is null when its key is absent from the JSON, and because the fields
     * are final they cannot be replaced afterwards.
     */
    @JsonCreator
    public LoginResponse(@JsonProperty("uuid") String uuid,
                         @JsonProperty("account") RiderAccount account,
                         @JsonProperty("my_identity") WhoAmI whoAmI,
                         @JsonProperty("message") String message) {
        super(uuid);

        this.account = account;
        this.whoAmI = whoAmI;
        this.message = message;
    }

    @JsonProperty("account")
    public RiderAccount getAccount() {
        return account;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("my_identity")
    public WhoAmI getWhoAmI() {
        return whoAmI;
    }
}
