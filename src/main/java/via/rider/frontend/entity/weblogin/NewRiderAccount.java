/*
 * Holds the new-rider details of the account info web login flow, read from JSON through the
 * @JsonCreator constructor. Each identity field has NON_NULL on both the field and its getter, so
 * a null value is left out of the written JSON. The missing-details message and the block-signup
 * flag are always written.
 */
package via.rider.frontend.entity.weblogin;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.rider.ExternalLoginDetails;

/**
 * A class representing the <code>new_rider_account</code> JSON object in the account info log in web flow
 */
public class NewRiderAccount {

    /**
     * Left out of the written JSON when null; the same holds for the other five fields marked
     * NON_NULL below.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("first_name")
    private String mFirstName;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("last_name")
    private String mLastName;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("email")
    private String mEmail;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("phone_number")
    private String mPhoneNumber;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("country_code")
    private String mCountryCode;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("external_login_details")
    private ExternalLoginDetails mExternalLoginDetails;

    /**
     * Has no NON_NULL rule, so a null message is written as an explicit JSON null.
     */
    @JsonProperty("missing_details_message")
    private final String mMissingDetailsMessage;

    /**
     * Primitive flag: when override_block_signup is absent from the input, Jackson's default
     * settings give false, and the flag is always written out.
     */
    @JsonProperty("override_block_signup")
    private final boolean mOverrideBlockSignup;

    /**
     * Keys are bound by name, so any subset of them may appear in the input; each absent key
     * leaves its field null, except the boolean.
     */
    @JsonCreator
    public NewRiderAccount(@JsonProperty("first_name") String firstName,
            @JsonProperty("last_name") String lastName,
            @JsonProperty("email") String email,
            @JsonProperty("phone_number") String phoneNumber,
            @JsonProperty("country_code") String countryCode,
            @JsonProperty("external_login_details") ExternalLoginDetails externalLoginDetails,
            @JsonProperty("missing_details_message") String missingDetailsMessage,
            @JsonProperty("override_block_signup") boolean overrideBlockSignup) {
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mEmail = email;
        this.mPhoneNumber = phoneNumber;
        this.mCountryCode = countryCode;
        this.mExternalLoginDetails = externalLoginDetails;
        this.mMissingDetailsMessage = missingDetailsMessage;
        this.mOverrideBlockSignup = overrideBlockSignup;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("country_code")
    @Nullable
    public String getCountryCode() {
        return mCountryCode;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("email")
    @Nullable
    public String getEmail() {
        return mEmail;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("external_login_details")
    @Nullable
    public ExternalLoginDetails getExternalLoginDetails() {
        return mExternalLoginDetails;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("first_name")
    @Nullable
    public String getFirstName() {
        return mFirstName;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("last_name")
    @Nullable
    public String getLastName() {
        return mLastName;
    }

    @JsonProperty("missing_details_message")
    public String getMissingDetailsMessage() {
        return mMissingDetailsMessage;
    }

    /**
     * Named getOverrideBlockSignup instead of using the is prefix, but the explicit JsonProperty
     * keeps the key override_block_signup.
     */
    @JsonProperty("override_block_signup")
    public boolean getOverrideBlockSignup() {
        return mOverrideBlockSignup;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("phone_number")
    @Nullable
    public String getPhoneNumber() {
        return mPhoneNumber;
    }
}
