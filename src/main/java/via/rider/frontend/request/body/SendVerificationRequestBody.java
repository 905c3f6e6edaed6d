/*
 * Request body for sending a verification code, carrying phone, country code, delivery channel and
 * sign-up type on top of the base identity fields. Building it also marks the request as
 * supporting the AUTOMATIC_SMS_VERIFICATION feature.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.verification.VerificationType;

public class SendVerificationRequestBody extends BaseRequest2 {
    private String mPhone;
    private String mCountryCode;
    private VerificationType mWayOfCommunication;
    /**
     * Annotated on both the field and the getter with the same name, so Jackson treats them as one
     * signup_type property.
     */
    @JsonProperty("signup_type")
    private String signUpType;

    @JsonCreator
    public SendVerificationRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("client_details") ClientInfo clientInfo,
            @JsonProperty("phone") String phone,
            @JsonProperty("country_code") String countryCode,
            @JsonProperty("way_of_communication") VerificationType wayOfCommunication,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("signup_type") String signUpType
    ) {
        super(whoAmI, cityId, clientInfo);

        mPhone = phone;
        mCountryCode = countryCode;
        mWayOfCommunication = wayOfCommunication;
        this.signUpType = signUpType;

        // Set after the base constructor has run, so every instance advertises this feature. The
        // list passed is a fixed single-element one.
        setSupportedFeatures(Collections.singletonList("AUTOMATIC_SMS_VERIFICATION"));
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

    @JsonProperty("way_of_communication")
    public VerificationType getWayOfCommunication() {
        return mWayOfCommunication;
    }
}
