/*
 * Reply to a request to resend an email verification, carrying only the resulting verification
 * state beside the uuid that BaseResponse keeps. Jackson builds it through the constructor, and
 * the getter writes the state back under the same email_verification_state key.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.verification.EmailVerificationState;
import via.rider.infra.frontend.response.BaseResponse;

public class ResendEmailVerificationResponse extends BaseResponse implements Serializable {

    private EmailVerificationState emailVerificationState;

    @JsonCreator
    public ResendEmailVerificationResponse(@JsonProperty("uuid") String uuid,
                                           @JsonProperty("email_verification_state") EmailVerificationState emailVerificationState) {
        super(uuid);
        this.emailVerificationState = emailVerificationState;
    }

    @JsonProperty("email_verification_state")
    public EmailVerificationState getEmailVerificationState() {
        return emailVerificationState;
    }
}
