/*
 * Carries the email verification status from the server along with two display titles; the state
 * key is turned into a VerificationState through that enum's forValue, so any unknown state text
 * becomes NONE.
 */
package via.rider.frontend.entity.verification;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EmailVerificationState implements Serializable {

    /**
     * Not final, but set only in the constructor, since the class has no setter.
     */
    private VerificationState verificationState;
    private String resendTitle;
    private String warningTitle;

    @JsonCreator
    public EmailVerificationState(
            @JsonProperty("state") VerificationState verificationState,
            @JsonProperty("resend_title") String resendTitle,
            @JsonProperty("warning_title") String warningTitle) {
        this.verificationState = verificationState;
        this.resendTitle = resendTitle;
        this.warningTitle = warningTitle;
    }

    @JsonProperty("resend_title")
    public String getResendTitle() {
        return resendTitle;
    }

    @JsonProperty("state")
    public VerificationState getState() {
        return this.verificationState;
    }

    @JsonProperty("warning_title")
    public String getWarningTitle() {
        return warningTitle;
    }
}
