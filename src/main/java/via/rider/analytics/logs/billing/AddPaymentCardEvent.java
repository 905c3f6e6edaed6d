/*
 * Builds the "addPaymentCard" result event in one of two ways. The first constructor derives every
 * field from the card flow's own objects: fields are marked "skip" when the flow failed before the
 * card-details screen, and PayPal fields are added only for PayPal methods. The second takes a
 * JSON string of extra parameters, copies its "addPaymentCard" section in first, then lays the
 * standard fields on top. Both read the active persona's default payment method and record
 * zip-code enforcement, and the event is reported as an mParticle UserPreference.
 */
package via.rider.analytics.logs.billing;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mparticle.MParticle;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import via.rider.analytics.ConsentAwareAnalyticsLog;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.utils.AnalyticsParamUtils;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.infra.utils.ObjectUtils;
import via.rider.util.ProfileUtils;

public class AddPaymentCardEvent extends ConsentAwareAnalyticsLog {

    // Server Payment Method
    private static String getPaymentMethodTypeServerName(PaymentMethodInfo paymentMethod) {
        // Dereferences paymentMethod with no null check; the first constructor calls it only
        // wrapped in resolveOrNull.
        return paymentMethod.getPaymentMethodType().getServerName();
    }

    private static String profilePaymentMethodServerName() {
        return ProfileUtils.getActivePersonaPaymentMethod().getPaymentMethod().getServerName();
    }

    /**
     * Same chain as profilePaymentMethodServerName; the second constructor uses this one for
     * default_pm_type.
     */
    private static String fallbackPaymentMethodServerName() {return ProfileUtils.getActivePersonaPaymentMethod().getPaymentMethod().getServerName();}

    /**
     * The list and the new method may be null, but accessFromScreen is dereferenced directly below
     * and must be non-null.
     */
    public AddPaymentCardEvent(boolean addPaymentFailedBeforeCCDetailsUI, boolean isCommuterBenefit, String errorMessage, String ppResult, String failureSource, String takePaymentError, String binNumber, String voucherCode, String origin, @Nullable List<PaymentMethodInfo> filteredPaymentMethodList, @Nullable PaymentMethodInfo newPaymentMethodInfo, boolean isScanCard, AccessFromScreenEnum accessFromScreen, boolean isWebPm, boolean zipCodeEnforcement, String zipCode) {

        getParameters().put("origin", origin);

        // Add "web_pm" to data layer only if true
        if (isWebPm) {
            getParameters().put("web_pm", "Yes");
        }

        // if failed before fetching card details
        if (addPaymentFailedBeforeCCDetailsUI) {
            // When the failure came first, display_name and pm_type are both "skip" and
            // InputMethod is left out; otherwise display_name is stored as a null value when no
            // method was given.
            getParameters().put("display_name", "skip");
        } else {
            getParameters().put("display_name", newPaymentMethodInfo != null ? newPaymentMethodInfo.getName() : null);
        }

        if (addPaymentFailedBeforeCCDetailsUI) {
            getParameters().put("pm_type", "skip");
        } else {
            // The lambda is run inside resolveOrNull, so a null newPaymentMethodInfo reaches the
            // helper within that call rather than here.
            getParameters().put("pm_type", ObjectUtils.resolveOrNull(()->getPaymentMethodTypeServerName(newPaymentMethodInfo)));
        }

        getParameters().put("profile_type", AnalyticsParamUtils.getProfileType());

        getParameters().put("shown_payment_methods", TextUtils.join(", ", AnalyticsParamUtils.getPaymentMethodNames(filteredPaymentMethodList)));

        if (!addPaymentFailedBeforeCCDetailsUI) {
            getParameters().put("InputMethod", isScanCard ? "scanCard" : "type");
        }

        getParameters().put("access_from_screen", accessFromScreen.getValue());

        getParameters().put("cardtype", isCommuterBenefit ? "Commuter Benefits" : "Non Commuter Benefits");

        // errorMessage is stored as-is under "status", null included.
        getParameters().put("status", errorMessage);

        // pp_result and failure_source are added only when the new method's type equals PAYPAL.
        // For a card method, even a non-empty failureSource is dropped; for PayPal, a ppResult of
        // null is still stored.
        if (newPaymentMethodInfo != null && PaymentMethodType.PAYPAL.equals(newPaymentMethodInfo.getPaymentMethodType())) {
            getParameters().put("pp_result", ppResult);
            if (!TextUtils.isEmpty(failureSource)) {
                getParameters().put("failure_source", failureSource);
            }
        }

        if (!TextUtils.isEmpty(takePaymentError)) { // when errorStr is present => there is a failure
            getParameters().put("error_str", takePaymentError);
        }

        // binnumber and voucher_code are omitted entirely when null or empty, rather than stored
        // blank.
        if (!TextUtils.isEmpty(binNumber)) {
            getParameters().put("binnumber", binNumber);
        }

        if (!TextUtils.isEmpty(voucherCode)) {
            getParameters().put("voucher_code", voucherCode);
        }

        getParameters().put("default_pm_type", ObjectUtils.resolveOrElse(()-> profilePaymentMethodServerName(), "null"));

        // The inverted ternaries give the usual mapping: true gives "Yes", and a null or empty zip
        // code gives "null".
        getParameters().put("zip_code_enforce", !zipCodeEnforcement ? "No" : "Yes");
        getParameters().put("zip_code_string", !TextUtils.isEmpty(zipCode) ? zipCode : "null");

    }

    /**
     * This constructor has no list, method, scan flag or voucher input, so shown_payment_methods,
     * InputMethod and voucher_code are set here only if the JSON in parameters supplies them.
     */
    public AddPaymentCardEvent(boolean addPaymentFailure, boolean isCommuterBenefit, String errorMessage, String ppResult, String failureSource, String takePaymentError, String binNumber, String origin, AccessFromScreenEnum accessFromScreen, String parameters, boolean isWebPm, boolean zipCodeEnforcement, String zipCode) {

        getParameters().put("origin", origin);

        // A whitespace-only string passes this check, but Gson returns null for it, hence the null
        // check below; malformed JSON makes fromJson throw.
        if(!TextUtils.isEmpty(parameters)){
            Type parametersType = new TypeToken<Map<String, Map<String, String>>>(){}.getType();
            Map<String, Map<String, String>> analyticsParameters = new Gson().fromJson(parameters, parametersType);
            // Only the inner map under "addPaymentCard" is merged:
            // {"addPaymentCard":{"pm_type":"visa"},"other":{...}} adds pm_type=visa and ignores
            // "other".
            if(analyticsParameters != null && analyticsParameters.containsKey("addPaymentCard")) {
                // The merge runs after origin is written but before everything else. A JSON
                // "origin" therefore replaces the argument, while profile_type, status,
                // access_from_screen and the later fields replace any JSON values with the same
                // key.
                getParameters().putAll(analyticsParameters.get("addPaymentCard"));
            }
        }

        // Add "web_pm" to data layer only if true
        if (isWebPm) {
            getParameters().put("web_pm", "Yes");
        }

        // if failed before fetching card details
        if (addPaymentFailure) {
            // Only the failure case writes display_name and pm_type, overriding any JSON values;
            // on success they come from the JSON section or are absent.
            getParameters().put("display_name", "skip");
        }

        if (addPaymentFailure) {
            getParameters().put("pm_type", "skip");
        }

        getParameters().put("profile_type", AnalyticsParamUtils.getProfileType());

        getParameters().put("access_from_screen", accessFromScreen.getValue());

        getParameters().put("cardtype", isCommuterBenefit ? "Commuter Benefits" : "Non Commuter Benefits");

        getParameters().put("status", errorMessage);

        // Unlike the first constructor, failure_source is added for any payment method type
        // whenever it is non-empty.
        if (!TextUtils.isEmpty(failureSource)) {
            getParameters().put("failure_source", failureSource);
        }

        if (!TextUtils.isEmpty(takePaymentError)) { // when errorStr is present => there is a failure
            getParameters().put("error_str", takePaymentError);
        }

        if (!TextUtils.isEmpty(binNumber)) {
            getParameters().put("binnumber", binNumber);
        }

        // accessFromScreen above is dereferenced without a check, so it must be non-null here as
        // well; the default method name falls back to the text "null".
        getParameters().put("default_pm_type", ObjectUtils.resolveOrElse(()-> fallbackPaymentMethodServerName(), "null"));

        getParameters().put("zip_code_enforce", !zipCodeEnforcement ? "No" : "Yes");
        getParameters().put("zip_code_string", TextUtils.isEmpty(zipCode) ? "null" : zipCode);

    }

    @Override
    public String getName() {
        return "addPaymentCard";
    }

    @Override
    public String getType() {
        return MParticle.EventType.UserPreference.toString();
    }

}
