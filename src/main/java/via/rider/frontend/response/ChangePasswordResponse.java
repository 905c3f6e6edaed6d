/*
 * Parses the reply to a password change: a new identity object and a message, beside the uuid
 * passed to BaseResponse.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.infra.frontend.response.BaseResponse;

public class ChangePasswordResponse extends BaseResponse {


    /**
     * A replacement WhoAmI read from "new_identity". It is null when that key is absent.
     */
    private WhoAmI newIdentity;
    private String message;

    @JsonCreator
    public ChangePasswordResponse(@JsonProperty("uuid") final String uuid,
                                  @JsonProperty("new_identity") final WhoAmI newIdentity,
                                  @JsonProperty("message") final String message) {

        super(uuid);

        this.newIdentity = newIdentity;
        this.message = message;
    }


    @JsonProperty("message")
    public String getMessage() {
        return message;
    }


    @JsonProperty("new_identity")
    public WhoAmI getNewIdentity() {
        return newIdentity;
    }

}
