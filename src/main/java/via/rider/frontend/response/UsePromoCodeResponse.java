/*
 * Result of applying a promo code: a message, the updated RiderAccount, whether the code is a WAV
 * code, and web and app links. The constructor only copies its arguments. The flag is primitive,
 * so a missing is_wav_code reads as false, while the message, account and both links stay null
 * when their keys are absent.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.infra.frontend.response.BaseResponse;

public class UsePromoCodeResponse extends BaseResponse {

    private String message;
    private RiderAccount riderAccount;
    /**
     * A primitive flag; false both when is_wav_code is false and when the key is missing.
     */
    private boolean isWavCode;
    /**
     * Read from wav_web_link; final together with mAppLink, while the other fields are not.
     */
    private final String mWebLink;
    private final String mAppLink;

    @JsonCreator
    public UsePromoCodeResponse(@JsonProperty("uuid") String requestUUID,
                                @JsonProperty("message") String message,
                                @JsonProperty("rider_account") RiderAccount riderAccount,
                                @JsonProperty("is_wav_code") boolean isWavCode,
                                @JsonProperty("wav_web_link") String webLink,
                                @JsonProperty("wav_app_link") String appLink) {
        super(requestUUID);

        this.message = message;
        this.riderAccount = riderAccount;
        this.isWavCode = isWavCode;
        mWebLink = webLink;
        mAppLink = appLink;

    }


    @JsonProperty("wav_app_link")
    public String getAppLink() {
        return mAppLink;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("rider_account")
    public RiderAccount getRiderAccount() {
        return riderAccount;
    }


    @JsonProperty("wav_web_link")
    public String getWebLink() {
        return mWebLink;
    }

    /**
     * The explicit key keeps is_wav_code, where bean naming would derive a different property name
     * from isWavCode.
     */
    @JsonProperty("is_wav_code")
    public boolean isWavCode() {
        return isWavCode;
    }
}
