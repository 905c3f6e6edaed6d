/*
 * Carries a person's email, phone, structured phone details and two optional flags to and from
 * JSON. Jackson builds instances through the annotated constructor and reads values back through
 * the annotated getters. The include rules on the fields leave empty strings and null objects and
 * flags out of written JSON. Every value is set in the constructor, and only the mailing-list flag
 * can change afterwards.
 */
package via.rider.frontend.entity.person;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ContactDetails implements Serializable {

    @JsonProperty("email")
    @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
    private final String email;

    @JsonProperty("phone")
    @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
    private final String phone;

    @JsonProperty("phone_details")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private final PhoneDetails mPhoneDetails;

    /**
     * Not final, so setSubscribedToMailingList can replace it. Null means the key was absent,
     * which isMailingListSubscriptionFeatureEnabled reports apart from the true or false value.
     */
    @JsonProperty("subscribe_to_mailing_list")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Boolean mSubscribedToMailingList;

    @JsonProperty("override_suspicious_email")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private final Boolean mOverrideSuspiciousEmail;

    @JsonCreator
    public ContactDetails(@JsonProperty("email") String email,
                          @JsonProperty("phone") String phone,
                          @JsonProperty("phone_details") PhoneDetails mPhoneDetails,
                          @JsonProperty("subscribe_to_mailing_list") Boolean mSubscribedToMailingList,
                          @JsonProperty("override_suspicious_email") Boolean mOverrideSuspiciousEmail) {
        this.email = email;
        this.phone = phone;
        this.mPhoneDetails = mPhoneDetails;
        this.mSubscribedToMailingList = mSubscribedToMailingList;
        this.mOverrideSuspiciousEmail = mOverrideSuspiciousEmail;
    }

    @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("phone")
    public String getPhone() {
        return phone;
    }

    @JsonProperty("phone_details")
    public PhoneDetails getPhoneDetails() {
        return mPhoneDetails;
    }

    /**
     * Reports only whether the flag is present: a stored false still gives true, and only null
     * gives false.
     */
    public boolean isMailingListSubscriptionFeatureEnabled() {
        return mSubscribedToMailingList != null;
    }

    @JsonProperty("subscribe_to_mailing_list")
    public Boolean isSubscribedToMailingList() {
        return mSubscribedToMailingList;
    }

    @JsonProperty("override_suspicious_email")
    public Boolean overrideSuspiciousEmail() {
        return mOverrideSuspiciousEmail;
    }

    /**
     * Passing null here also makes isMailingListSubscriptionFeatureEnabled return false.
     */
    public void setSubscribedToMailingList(Boolean subscribedToMailingList) {
        mSubscribedToMailingList = subscribedToMailingList;
    }
}
