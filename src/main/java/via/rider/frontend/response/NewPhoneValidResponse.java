/*
 * Reports the result of checking a new phone number: an optional message and whether the number
 * must be verified when it is edited.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

public class NewPhoneValidResponse extends BaseResponse {
    /**
     * NON_NULL here and on the getter makes Jackson leave the message key out of written JSON when
     * it is null; the field and the getter bind to the same message property.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("message")
    private String mMessage;
    private boolean mShouldVerifyPhone;

    @JsonCreator
    public NewPhoneValidResponse(@JsonProperty("uuid") String uuid,
                               @JsonProperty("message") String message,
                               @JsonProperty("should_verify_phone_on_edit") boolean shouldVerifyPhone) {

        super(uuid);

        mMessage = message;
        mShouldVerifyPhone = shouldVerifyPhone;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("message")
    public String getMessage() {
        return mMessage;
    }

    @JsonProperty("should_verify_phone_on_edit")
    public boolean isShouldVerifyPhone() {
        return mShouldVerifyPhone;
    }
}
