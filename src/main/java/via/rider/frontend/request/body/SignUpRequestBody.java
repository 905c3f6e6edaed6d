/*
 * Request body for creating a rider account. It carries contact details, password, name, city,
 * optional external login details, accepted agreements, sign-up type and a flag to override a
 * sign-up block. It extends ClientBaseRequest rather than BaseRequest2, so it has no caller
 * identity and keeps the city id in its own field. Jackson builds it through the annotated
 * constructor and writes it through the annotated getters.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.rider.ExternalLoginDetails;

public class SignUpRequestBody extends ClientBaseRequest {

    private ContactDetails contactDetails;
    /**
     * NON_EMPTY drops both a null and an empty password, so a body without one sends no password
     * key at all.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("password")
    private String password;
    private PersonName personName;
    private Long mCityId;
    private ExternalLoginDetails mExternalLoginDetails;
    /**
     * A primitive, so a body rebuilt from JSON without this key gets false through Jackson's
     * default.
     */
    @JsonProperty("override_block_signup")
    private boolean mOverrideBlockSignup;
    @JsonProperty("signup_type")
    private String signUpType;
    /**
     * Stored as given: a null list stays null and an empty one stays empty.
     */
    private List<String> acceptedAgreements;

    @JsonCreator
    public SignUpRequestBody(
            @JsonProperty("contact") ContactDetails contactDetails,
            @JsonProperty("password") String password,
            @JsonProperty("person_name") PersonName personName,
            @JsonProperty("client_details") ClientInfo clientInfo,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("external_login_details") ExternalLoginDetails externalLoginDetails,
            @JsonProperty("override_block_signup") boolean overrideBlockSignup,
            @JsonProperty("accepted_agreements") List<String> acceptedAgreements,
            @JsonProperty("signup_type") String type) {
        // Only the client details go to the base class; every other value is kept in this class.
        super(clientInfo);
        this.contactDetails = contactDetails;
        this.password = password;
        this.personName = personName;
        mCityId = cityId;
        mExternalLoginDetails = externalLoginDetails;
        mOverrideBlockSignup = overrideBlockSignup;
        this.signUpType = type;
        this.acceptedAgreements = acceptedAgreements;
    }

    @JsonProperty("accepted_agreements")
    public List<String> getAcceptedAgreements() {
        return acceptedAgreements;
    }

    @JsonProperty("city_id")
    public Long getCityId() {
        return mCityId;
    }

    @JsonProperty("contact")
    public ContactDetails getContactDetails() {
        return this.contactDetails;
    }

    /**
     * External login details are left out of the JSON when null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("external_login_details")
    public ExternalLoginDetails getExternalLoginDetails() {
        return mExternalLoginDetails;
    }

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("password")
    public String getPassword() {
        return this.password;
    }

    @JsonProperty("person_name")
    public PersonName getPersonName() {
        return this.personName;
    }

    @JsonProperty("signup_type")
    public String getSignUpType() {
        return this.signUpType;
    }

    @JsonProperty("override_block_signup")
    public boolean isOverrideBlockSignup() {
        return mOverrideBlockSignup;
    }
}
