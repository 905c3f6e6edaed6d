/*
 * Carries the phone-code verification settings read from JSON: an attempt limit, a resend delay,
 * the code length and kind, a phone pattern and a contact address. All values come in through the
 * annotated constructor into final fields and are only read afterwards, with no check on ranges or
 * formats.
 */
package via.rider.frontend.entity.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Configuration of the required authentication parameters.
 */
public class PhoneVerificationConfig {
    private final int maxCodeAuthCodeAttempts;

    private final int resendCodeInterval;

    private final int codeLength;

    private final String validPhonePattern;

    private final String supportMail;

    private final boolean isNumericCode;

    /**
     * Arguments are bound by key, so listing them in a different order from the fields has no
     * effect; with default Jackson settings a missing number becomes 0, a missing flag false and a
     * missing string null.
     */
    @JsonCreator
    public PhoneVerificationConfig(@JsonProperty("max_code_authentication_code_attempts") int maxCodeAuthCodeAttempts,
                                        @JsonProperty("resend_code_interval_in_seconds") int resendCodeInterval,
                                        @JsonProperty("is_code_numeric") boolean isNumericCode,
                                        @JsonProperty("code_length") int codeLength,
                                        @JsonProperty("valid_phone_pattern") String validPhonePattern,
                                        @JsonProperty("contact_us_email_address") String supportMail) {
        this.maxCodeAuthCodeAttempts = maxCodeAuthCodeAttempts;
        this.resendCodeInterval = resendCodeInterval;
        this.isNumericCode = isNumericCode;
        this.codeLength = codeLength;
        this.validPhonePattern = validPhonePattern;
        this.supportMail = supportMail;
    }

    @JsonProperty("code_length")
    public int getCodeLength() {
        return codeLength;
    }

    @JsonProperty("max_code_authentication_code_attempts")
    public int getMaxCodeAuthCodeAttempts() {
        return maxCodeAuthCodeAttempts;
    }

    @JsonProperty("resend_code_interval_in_seconds")
    public int getResendCodeInterval() {
        return resendCodeInterval;
    }

    @JsonProperty("contact_us_email_address")
    public String getSupportMail() {
        return supportMail;
    }

    @JsonProperty("valid_phone_pattern")
    public String getValidPhonePattern() {
        return validPhonePattern;
    }

    /**
     * The explicit key keeps the written name is_code_numeric; without it Jackson would name the
     * property from the bean form of this is-prefixed getter instead.
     */
    @JsonProperty("is_code_numeric")
    public boolean isNumericCode() {
        return isNumericCode;
    }
}
