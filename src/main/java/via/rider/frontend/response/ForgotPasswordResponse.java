/*
 * Wraps the reply to a forgot-password request, keeping the string read from the message key and
 * passing the uuid to BaseResponse.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

public class ForgotPasswordResponse extends BaseResponse {

    private String message;

    @JsonCreator
    public ForgotPasswordResponse(@JsonProperty("uuid") String uuid, @JsonProperty("message") String message) {
        super(uuid);
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

}
