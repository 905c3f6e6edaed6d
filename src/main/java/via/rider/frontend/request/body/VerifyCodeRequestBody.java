/*
 * Request body for checking a verification code. It carries phone, country code, the code and
 * sign-up type alongside the base identity, city and client fields, mapped to snake_case JSON
 * names in both directions.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class VerifyCodeRequestBody extends BaseRequest2 {
    private String mPhone;
    private String mCountryCode;
    private String mVerificationCode;
    /**
     * Annotated on both the field and the getter with one name, so Jackson sees a single
     * signup_type property.
     */
    @JsonProperty("signup_type")
    private String signUpType;

    /**
     * Unlike the send-verification body, this constructor sets no supported features.
     */
    @JsonCreator
    public VerifyCodeRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("client_details") ClientInfo clientInfo,
            @JsonProperty("phone") String phone,
            @JsonProperty("country_code") String countryCode,
            @JsonProperty("verification_code") String verificationCode,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("signup_type") String signUpType
    ) {
        super(whoAmI, cityId,clientInfo);

        mPhone = phone;
        mCountryCode = countryCode;
        mVerificationCode = verificationCode;
        this.signUpType = signUpType;
    }

    @JsonProperty("country_code")
    public String getCountryCode() {
        return mCountryCode;
    }

    @JsonProperty("phone")
    public String getPhone() {
        return mPhone;
    }

    @JsonProperty("signup_type")
    public String getSignUpType() {
        return signUpType;
    }

    /**
     * Returns the stored verification code, which Jackson writes under verification_code.
     */
    @JsonProperty("verification_code")
    public String getWayOfCommunication() {
        return mVerificationCode;
    }
}
