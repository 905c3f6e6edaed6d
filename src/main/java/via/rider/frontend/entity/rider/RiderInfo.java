/*
 * Bundles a rider's name, contact details, password, optional photo, activation and promo codes,
 * payment method, external login details, accepted agreements and consent map into one JSON
 * object. Jackson builds it through the creator, and the getters write the same keys back. The
 * photo, activation code, promo code and external login details are left out of the output when
 * null. The payment method is the only value that can be replaced after construction.
 */
package via.rider.frontend.entity.rider;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;

public class RiderInfo implements Serializable {

    private final PersonName personName;
    private final ContactDetails contactDetails;
    private final String password;
    /**
     * Declared on both the field and the getter; the annotations agree, so null values stay out of
     * the JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("photo_blob")
    private final String photoBlob;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("activation_code")
    private final String activationCode;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("promo_code")
    private final String promoCode;
    /**
     * Not final so setPaymentMethodForInit can replace it; it is read and written under
     * payment_method_details.
     */
    private PaymentMethodForInit mPaymentMethodDetails;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("external_login_details")
    private final ExternalLoginDetails mExternalLoginDetails;
    /**
     * Not final, but nothing in this class reassigns it after the constructor.
     */
    private List<String> acceptedAgreements;
    /**
     * Kept as the concrete HashMap passed in, and getRiderConsent returns that same map, so edits
     * through the getter change this object.
     */
    private final HashMap<String, String> mRiderConsent;

    @JsonCreator
    public RiderInfo(@JsonProperty("name") PersonName personName,
                     @JsonProperty("contact") ContactDetails contactDetails,
                     @JsonProperty("password") String password,
                     @JsonProperty("photo_blob") String photoBlob,
                     @JsonProperty("activation_code") String activationCode,
                     @JsonProperty("promo_code") String promoCode,
                     @JsonProperty("payment_method_details") PaymentMethodForInit paymentMethodDetails,
                     @JsonProperty("external_login_details") @Nullable ExternalLoginDetails externalLoginDetails,
                     @JsonProperty("accepted_agreements") List<String> acceptedAgreements,
                     @JsonProperty("rider_consent") HashMap<String, String> riderConsent) {
        this.personName = personName;
        this.contactDetails = contactDetails;
        this.password = password;
        this.photoBlob = photoBlob;
        this.activationCode = activationCode;
        this.promoCode = promoCode;
        mPaymentMethodDetails = paymentMethodDetails;
        mExternalLoginDetails = externalLoginDetails;
        this.acceptedAgreements = acceptedAgreements;
        mRiderConsent = riderConsent;
    }

    @JsonProperty("accepted_agreements")
    public List<String> getAcceptedAgreements() {
        return acceptedAgreements;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("activation_code")
    public String getActivationCode() {
        return activationCode;
    }

    @JsonProperty("contact")
    public ContactDetails getContactDetails() {
        return contactDetails;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("external_login_details")
    public ExternalLoginDetails getExternalLoginDetails() {
        return mExternalLoginDetails;
    }

    @JsonProperty("password")
    public String getPassword() {
        return password;
    }

    @JsonProperty("payment_method_details")
    public PaymentMethodForInit getPaymentMethodForInit() {
        return mPaymentMethodDetails;
    }

    @JsonProperty("name")
    public PersonName getPersonName() {
        return personName;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("photo_blob")
    public String getPhotoBlob() {
        return photoBlob;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("promo_code")
    public String getPromoCode() {
        return promoCode;
    }

    @JsonProperty("rider_consent")
    public HashMap<String, String> getRiderConsent() {
        return mRiderConsent;
    }

    /**
     * Carries the same JSON key as the creator parameter and the getter, so all three refer to one
     * property.
     */
    @JsonProperty("payment_method_details")
    public void setPaymentMethodForInit(PaymentMethodForInit paymentMethodDetails) {
        mPaymentMethodDetails = paymentMethodDetails;
    }
}
