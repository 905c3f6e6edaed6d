/*
 * Error read by Jackson directly from the full error body, so besides message, error and uuid it
 * carries the contact_us object as an EmailMessage.
 */
package via.rider.frontend.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.misc.EmailMessage;

public class PhoneVerificationGeneralError extends TException {

    /**
     * Null when the body has no contact_us key.
     */
    private EmailMessage mContactUs;

    @JsonCreator
    public PhoneVerificationGeneralError(@JsonProperty("message") String message, @JsonProperty("error") String error, @JsonProperty("uuid") String uuid,
                                         @JsonProperty("contact_us") EmailMessage contactUs) {
        super(message, error, uuid);
        this.mContactUs = contactUs;
    }

    @JsonProperty("contact_us")
    public EmailMessage getContactUs() {
        return mContactUs;
    }
}
