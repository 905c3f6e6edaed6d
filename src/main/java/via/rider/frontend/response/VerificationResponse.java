/*
 * Outcome of a verification step: a success flag, plus an optional message, web view state and
 * WhoAmI identity. The three optional values carry NON_NULL on both the field and the getter, so
 * they are dropped from written JSON when null. The success flag has no such annotation. It is a
 * primitive, so a missing success key reads as false. The constructor stores all values as
 * received.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.infra.frontend.entity.InfraWebVerificationState;
import via.rider.infra.frontend.response.BaseResponse;

public class VerificationResponse extends BaseResponse {

    /**
     * A primitive; a missing success key reads as false, which is the same value an explicit
     * failure gives.
     */
    private boolean mSuccess;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("message")
    private String mMessage;

    /**
     * Omitted from written JSON when null, and null whenever webview_state was absent on read.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("webview_state")
    private InfraWebVerificationState mWebViewState;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("my_identity")
    private WhoAmI whoAmI;

    @JsonCreator
    public VerificationResponse(@JsonProperty("uuid") String requestUUID,
                                @JsonProperty("success") boolean success,
                                @JsonProperty("message") String message,
                                @JsonProperty("webview_state") InfraWebVerificationState webViewState,
                                @JsonProperty("my_identity") WhoAmI whoAmI) {
        super(requestUUID);

        mSuccess = success;
        mMessage = message;
        mWebViewState = webViewState;
        this.whoAmI = whoAmI;
    }

    /**
     * Repeats the NON_NULL rule of the field so that the getter-based property also skips null
     * messages.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("message")
    public String getMessage() {
        return mMessage;
    }


    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("webview_state")
    public InfraWebVerificationState getWebViewState() {
        return mWebViewState;
    }


    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("my_identity")
    public WhoAmI getWhoAmI() {
        return whoAmI;
    }

    /**
     * The explicit key keeps the JSON name success for this is-prefixed getter.
     */
    @JsonProperty("success")
    public boolean isSuccess() {
        return mSuccess;
    }
}
