/*
 * Groups a rider's account state from JSON: profile, balance, activation flag, referral code,
 * auto-renew setting, active subscription, payment methods and email verification state. Jackson
 * fills everything through the creator, and the getters write the same keys back. Only the profile
 * and the email verification state can be replaced afterwards, through their setters; the other
 * values stay as constructed.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.purchase.Subscription;
import via.rider.frontend.entity.verification.EmailVerificationState;

public class RiderAccount implements Serializable {

    /**
     * Not final because setRiderProfile can replace it after construction.
     */
    private RiderProfile riderProfile;
    private final AccountBalance accountBalance;
    private final Boolean activated;
    private final String referralCode;
    private final Boolean autoRenewSubscription;
    private Subscription activeSubscription;
    /**
     * Holds the list reference passed to the constructor; getPaymentMethodDetails returns that
     * same list, so changes made through it show up here.
     */
    private List<PaymentMethodDetails> mPaymentMethodDetails;
    private EmailVerificationState emailVerificationState;


    @JsonCreator
    public RiderAccount(@JsonProperty("rider_profile") RiderProfile riderProfile,
                        @JsonProperty("account_balance") AccountBalance accountBalance,
                        @JsonProperty("activated") Boolean activated,
                        @JsonProperty("referral_code") String referralCode,
                        @JsonProperty("auto_renew_subscription") Boolean autoRenewSubscription,
                        @JsonProperty("active_subscription") Subscription activeSubscription,
                        @JsonProperty("payment_methods_details") List<PaymentMethodDetails> paymentMethodDetails,
                        @JsonProperty("email_verification_state") EmailVerificationState emailVerificationState) {
        this.riderProfile = riderProfile;
        this.accountBalance = accountBalance;
        this.activated = activated;
        this.referralCode = referralCode;
        this.autoRenewSubscription = autoRenewSubscription;
        this.activeSubscription = activeSubscription;
        mPaymentMethodDetails = paymentMethodDetails;
        this.emailVerificationState = emailVerificationState;
    }

    @JsonProperty("account_balance")
    public AccountBalance getAccountBalance() {
        return accountBalance;
    }

    @JsonProperty("activated")
    public Boolean getActivated() {
        return activated;
    }

    @JsonProperty("active_subscription")
    public Subscription getActiveSubscription() {
        return activeSubscription;
    }

    @JsonProperty("email_verification_state")
    public EmailVerificationState getEmailVerificationState() {
        return emailVerificationState;
    }

    @JsonProperty("payment_methods_details")
    public List<PaymentMethodDetails> getPaymentMethodDetails() {
        return mPaymentMethodDetails;
    }

    @JsonProperty("referral_code")
    public String getReferralCode() {
        return referralCode;
    }

    @JsonProperty("rider_profile")
    public RiderProfile getRiderProfile() {
        return riderProfile;
    }

    /**
     * Returns a Boolean that is null when auto_renew_subscription was missing, so unboxing it
     * directly can throw.
     */
    @JsonProperty("auto_renew_subscription")
    public Boolean isAutoRenewSubscription() {
        return autoRenewSubscription;
    }

    /**
     * Has no JSON annotation; the state is replaced in memory only, and getEmailVerificationState
     * then writes the new value.
     */
    public void setEmailVerificationState(EmailVerificationState state){
        emailVerificationState = state;
    }

    @JsonIgnore
    public void setRiderProfile(RiderProfile riderProfile) {
        this.riderProfile = riderProfile;
    }
}
