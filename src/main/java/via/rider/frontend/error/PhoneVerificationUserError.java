/*
 * Error read by Jackson directly from the full error body; besides message, error and uuid it
 * keeps the illegal_phone flag.
 */
package via.rider.frontend.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PhoneVerificationUserError extends TException {

    /**
     * A Boolean rather than a boolean, so a missing illegal_phone stays null instead of false, and
     * callers must handle null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("illegal_phone")
    private Boolean mIsIllegalPhone;

    @JsonCreator
    public PhoneVerificationUserError(@JsonProperty("message") String message, @JsonProperty("error") String error, @JsonProperty("uuid") String uuid,
                                      @JsonProperty("illegal_phone") Boolean isIllegalPhone) {
        super(message, error, uuid);
        this.mIsIllegalPhone = isIllegalPhone;
    }

    /**
     * On serialization the key is omitted when the value is null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("illegal_phone")
    public Boolean isIllegalPhone() {
        return mIsIllegalPhone;
    }
}
