/*
 * Holds the client-side data returned for a payment provider: an email, an SDK token and a
 * redirect URL. The creator reads them from JSON, and the getters write them back under the same
 * keys. Instances never change after construction.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;

public class PaymentProviderClientData {
    private final String mEmail;
    private final String mSdkToken;
    private final String mRedirectUrl;

    /**
     * Any key missing from the JSON leaves its field null.
     */
    @JsonCreator
    public PaymentProviderClientData(@JsonProperty("email") String email,
                                     @JsonProperty("token") String sdkToken,
                                     @JsonProperty("redirect_url") String redirectUrl) {

        mEmail = email;
        mSdkToken = sdkToken;
        mRedirectUrl = redirectUrl;
    }

    @JsonProperty("email")
    public String getEmail() {
        return mEmail;
    }

    @JsonProperty("token")
    public String getSdkToken() {
        return mSdkToken;
    }

    @JsonProperty("redirect_url")
    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    /**
     * Includes all three stored values, each wrapped in single quotes.
     */
    @NotNull
    @Override
    public String toString() {
        return "PaymentProviderClientData{" +
                "mEmail='" + mEmail + '\'' +
                ", mSdkToken='" + mSdkToken + '\'' +
                ", mRedirectUrl='" + mRedirectUrl + '\'' +
                '}';
    }
}
