/*
 * Carries the account payload the server returns for a rider: the rider account, purchase options
 * and purchase info, personas, promo code info, concession settings, active sub-services, consent
 * statuses, accepted agreements, constraints and several scalar settings. Jackson builds it
 * through the creator constructor, which maps each snake_case key to one field, and each getter
 * writes the value back under the same key. After parsing, setters can replace the message,
 * personas, rider account and wav info. The remaining fields have no setter.
 */
package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import via.rider.frontend.entity.person.Personas;
import via.rider.frontend.entity.purchase.BuyRidesInfo;
import via.rider.frontend.entity.purchase.BuySubscriptionInfo;
import via.rider.frontend.entity.purchase.CreditPurchaseOption;
import via.rider.frontend.entity.purchase.PromoCodeInfo;
import via.rider.frontend.entity.purchase.SubscriptionPurchaseOption;
import via.rider.frontend.entity.rider.AcceptedAgreements;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.frontend.entity.rider.RiderConsentStatus;
import via.rider.frontend.entity.rider.RiderConstraint;
import via.rider.frontend.entity.rider.WavInfo;
import via.rider.frontend.entity.rider.concessions.GetAccountConcessionsSettings;
import via.rider.frontend.entity.rider.services.AccountSubServiceEntity;
import via.rider.infra.frontend.response.BaseResponse;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

public class GetAccountResponse extends BaseResponse implements Serializable {

    private RiderAccount riderAccount;
    private List<CreditPurchaseOption> creditPurchaseOptions;
    private BuyRidesInfo buyRidesInfo;
    private String message;

    private String appUrl;
    private String braintreePublicKey;
    /**
     * Primitive int, so under default Jackson settings a missing waive_surcharge_threshold key
     * becomes 0 and cannot be told apart from an explicit 0. serverProvider behaves the same way.
     */
    private int waiveSurchargeThreshold;
    private List<SubscriptionPurchaseOption> subscriptionPurchaseOptions;
    /**
     * The only final field: the constructor sets it once and there is no setter.
     */
    private final BuySubscriptionInfo buySubscriptionInfo;
    private Personas personas;
    private int serverProvider;
    private PromoCodeInfo mPromoCodeInfo;
    /**
     * NON_NULL here and on getWavInfo keeps wav_info out of the written JSON whenever the value is
     * null, either because the key was absent or because setWavInfo was given null.
     */
    @JsonInclude(NON_NULL)
    @JsonProperty("wav_info")
    private WavInfo mWavInfo;
    /**
     * Jackson merges field and getter annotations for one property, so this field-level NON_NULL
     * also leaves concessions_setting out of the written JSON when it is null.
     */
    @JsonInclude(NON_NULL)
    @JsonProperty("concessions_setting")
    private GetAccountConcessionsSettings concessionSettings;
    private List<AccountSubServiceEntity> activeSubServices;
    /**
     * One RiderConsentStatus per string key. Because the type is declared as HashMap, the payload
     * is parsed into a HashMap and callers receive that concrete type.
     */
    @JsonProperty("rider_consent")
    private HashMap<String, RiderConsentStatus> riderConsent;
    @JsonProperty("accepted_agreements")
    private AcceptedAgreements mAcceptedAgreements;
    private List<RiderConstraint> constraints;

    /**
     * Every field is assigned here. The field-level JsonProperty names match these constructor
     * keys, so the field, the constructor and the getter all refer to one property per key.
     */
    @JsonCreator
    public GetAccountResponse(@JsonProperty("uuid") String uuid,
                              @JsonProperty("rider_account") RiderAccount riderAccount,
                              @JsonProperty("credit_purchase_options_new") List<CreditPurchaseOption> creditPurchaseOptions,
                              @JsonProperty("buy_rides_info") BuyRidesInfo buyRidesInfo,
                              @JsonProperty("message") String message,
                              @JsonProperty("app_url") String appUrl,
                              @JsonProperty("bt_public_key") String braintreePublicKey,
                              @JsonProperty("waive_surcharge_threshold") int waiveSurchargeThreshold,
                              @JsonProperty("subscription_purchase_options") List<SubscriptionPurchaseOption> subscriptionPurchaseOptions,
                              @JsonProperty("buy_subscription_info") BuySubscriptionInfo buySubscriptionInfo,
                              @JsonProperty("personas") Personas personas,
                              @JsonProperty("server_provider") int serverProvider,
                              @JsonProperty("promo_codes_info") PromoCodeInfo promoCodeInfo,
                              @JsonProperty("wav_info") WavInfo wavInfo,
                              @JsonProperty("concessions_setting") GetAccountConcessionsSettings concessionSettings,
                              @JsonProperty("active_sub_services") List<AccountSubServiceEntity> activeSubServices,
                              @JsonProperty("rider_consent") HashMap<String, RiderConsentStatus> riderConsent,
                              @JsonProperty("accepted_agreements") AcceptedAgreements acceptedAgreements,
                              @JsonProperty("constraints") List<RiderConstraint> constraints) {
        super(uuid);
        this.riderAccount = riderAccount;
        this.creditPurchaseOptions = creditPurchaseOptions;
        this.buyRidesInfo = buyRidesInfo;
        this.message = message;
        this.appUrl = appUrl;
        this.braintreePublicKey = braintreePublicKey;
        this.waiveSurchargeThreshold = waiveSurchargeThreshold;
        this.subscriptionPurchaseOptions = subscriptionPurchaseOptions;
        this.buySubscriptionInfo = buySubscriptionInfo;
        this.personas = personas;
        this.serverProvider = serverProvider;
        this.mPromoCodeInfo = promoCodeInfo;
        this.mWavInfo = wavInfo;
        this.concessionSettings = concessionSettings;
        this.activeSubServices = activeSubServices;
        this.riderConsent = riderConsent;
        this.mAcceptedAgreements = acceptedAgreements;
        this.constraints = constraints;
    }

    @JsonProperty("accepted_agreements")
    public AcceptedAgreements getAcceptedAgreements() {
        return mAcceptedAgreements;
    }

    /**
     * Nullable, like getConstraints and getRiderConsent: the list is null when active_sub_services
     * is missing from the payload.
     */
    @JsonProperty("active_sub_services")
    @Nullable
    public List<AccountSubServiceEntity> getActiveSubServices() {
        return activeSubServices;
    }

    @JsonProperty("app_url")
    public String getAppUrl() {
        return appUrl;
    }

    @JsonProperty("bt_public_key")
    public String getBraintreePublicKey() {
        return braintreePublicKey;
    }

    @JsonProperty("buy_rides_info")
    public BuyRidesInfo getBuyRidesInfo() {
        return buyRidesInfo;
    }

    @JsonProperty("buy_subscription_info")
    public BuySubscriptionInfo getBuySubscriptionInfo() {
        return buySubscriptionInfo;
    }

    @JsonProperty("concessions_setting")
    public GetAccountConcessionsSettings getConcessionSettings() {
        return concessionSettings;
    }

    @JsonProperty("constraints")
    @Nullable
    public List<RiderConstraint> getConstraints() {
        return constraints;
    }

    /**
     * The _new suffix is part of the key, and it must stay identical on the constructor parameter
     * and this getter for the value to round-trip.
     */
    @JsonProperty("credit_purchase_options_new")
    public List<CreditPurchaseOption> getCreditPurchaseOptions() {
        return creditPurchaseOptions;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("personas")
    public Personas getPersonas() {
        return this.personas;
    }

    @JsonProperty("promo_codes_info")
    public PromoCodeInfo getPromoCodeInfo() {
        return mPromoCodeInfo;
    }

    @JsonProperty("rider_account")
    public RiderAccount getRiderAccount() {
        return riderAccount;
    }

    @JsonProperty("rider_consent")
    @Nullable
    public HashMap<String, RiderConsentStatus> getRiderConsent() {
        return riderConsent;
    }

    @JsonProperty("server_provider")
    public int getServerProvider() {
        return serverProvider;
    }

    @JsonProperty("subscription_purchase_options")
    public List<SubscriptionPurchaseOption> getSubscriptionPurchaseOptions() {
        return subscriptionPurchaseOptions;
    }

    @JsonProperty("waive_surcharge_threshold")
    public int getWaiveSurchargeThreshold() {
        return waiveSurchargeThreshold;
    }

    @JsonInclude(NON_NULL)
    @JsonProperty("wav_info")
    public WavInfo getWavInfo() {
        return mWavInfo;
    }

    /**
     * JsonIgnore takes this setter out of deserialization only. The getter's explicit JsonProperty
     * keeps message in the property, so it still comes in through the constructor and goes out
     * through getMessage.
     */
    @JsonIgnore
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Lets code replace the personas after the response is built; getPersonas and serialization
     * then return the new value.
     */
    public void setPersonas(Personas personas) {
        this.personas = personas;
    }

    /**
     * Replaces the rider account after parsing; later calls to getRiderAccount return the new
     * value.
     */
    public void setRiderAccount(RiderAccount riderAccount) {
        this.riderAccount = riderAccount;
    }

    /**
     * Replacing the value here also decides whether wav_info appears in the written JSON, because
     * a null value is omitted.
     */
    @JsonIgnore
    public void setWavInfo(WavInfo wavInfo) {
        mWavInfo = wavInfo;
    }

}
