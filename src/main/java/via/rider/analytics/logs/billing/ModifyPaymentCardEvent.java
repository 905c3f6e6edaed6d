/*
 * Builds the result event for editing a payment card, mirroring the first AddPaymentCardEvent
 * constructor field for field under the name "modifyPaymentCard". Fields become "skip" when the
 * edit failed before the card-details screen, and PayPal-only fields depend on the new method's
 * type. Optional strings are dropped when empty, and a null screen defaults to Billing. It is
 * reported as an mParticle UserPreference event.
 */
package via.rider.analytics.logs.billing;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.List;

import via.rider.analytics.ConsentAwareAnalyticsLog;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.utils.AnalyticsParamUtils;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.infra.utils.ObjectUtils;
import via.rider.util.ProfileUtils;

public class ModifyPaymentCardEvent extends ConsentAwareAnalyticsLog {

    private static String profilePaymentMethodServerName() {
        return ProfileUtils.getActivePersonaPaymentMethod().getPaymentMethod().getServerName();
    }

    /**
     * The list and the new method may be null; the optional string arguments may be null or empty,
     * and empty ones are left out below.
     */
    public ModifyPaymentCardEvent(boolean modifyPaymentFailedBeforeCCDetailsUI, boolean isCommuterBenefit, String errorMessage, String ppResult, String failureSource, String takePaymentError, String binNumber, String voucherCode, String origin, @Nullable List<PaymentMethodInfo> filteredPaymentMethodList, @Nullable PaymentMethodInfo newPaymentMethodInfo, boolean isScanCard, AccessFromScreenEnum accessFromScreen, boolean isWebPm, boolean zipCodeEnforcement, String zipCode) {

        getParameters().put("origin", origin);

        if (isWebPm) {
            getParameters().put("web_pm", "Yes");
        }

        // An early failure writes "skip" for display_name and pm_type and omits InputMethod;
        // otherwise a missing method leaves both stored as null values.
        if (modifyPaymentFailedBeforeCCDetailsUI) {
            getParameters().put("display_name", "skip");
        } else {
            getParameters().put("display_name", newPaymentMethodInfo != null ? newPaymentMethodInfo.getName() : null);
        }

        if (modifyPaymentFailedBeforeCCDetailsUI) {
            getParameters().put("pm_type", "skip");
        } else {
            // A non-null method must still have a non-null type, because getServerName is called
            // on it directly.
            getParameters().put("pm_type", newPaymentMethodInfo != null ? newPaymentMethodInfo.getPaymentMethodType().getServerName() : null);
        }

        getParameters().put("profile_type", AnalyticsParamUtils.getProfileType());
        getParameters().put("shown_payment_methods", TextUtils.join(", ", AnalyticsParamUtils.getPaymentMethodNames(filteredPaymentMethodList)));

        if (!modifyPaymentFailedBeforeCCDetailsUI) {
            getParameters().put("InputMethod", isScanCard ? "scanCard" : "type");
        }

        // A null accessFromScreen is recorded as the Billing value.
        getParameters().put("access_from_screen", accessFromScreen != null ? accessFromScreen.getValue() : AccessFromScreenEnum.Billing.getValue());
        getParameters().put("cardtype", isCommuterBenefit ? "Commuter Benefits" : "Non Commuter Benefits");
        // errorMessage is stored under "status" as given, null included.
        getParameters().put("status", errorMessage);

        // A PayPal edit with ppResult "ok" and failureSource "" adds pp_result only; a card edit
        // adds neither field.
        if (newPaymentMethodInfo != null && PaymentMethodType.PAYPAL.equals(newPaymentMethodInfo.getPaymentMethodType())) {
            getParameters().put("pp_result", ppResult);
            if (!TextUtils.isEmpty(failureSource)) {
                getParameters().put("failure_source", failureSource);
            }
        }

        if (!TextUtils.isEmpty(takePaymentError)) {
            getParameters().put("error_str", takePaymentError);
        }

        // binnumber and voucher_code are omitted when null or empty.
        if (!TextUtils.isEmpty(binNumber)) {
            getParameters().put("binnumber", binNumber);
        }

        if (!TextUtils.isEmpty(voucherCode)) {
            getParameters().put("voucher_code", voucherCode);
        }

        // The default method name falls back to the text "null" when passed through resolveOrElse.
        getParameters().put("default_pm_type", ObjectUtils.resolveOrElse(ModifyPaymentCardEvent::profilePaymentMethodServerName, "null"));

        getParameters().put("zip_code_enforce", !zipCodeEnforcement ? "No" : "Yes");
        // Inverted ternaries: true gives "Yes", and a null or empty zip code gives "null".
        getParameters().put("zip_code_string", !TextUtils.isEmpty(zipCode) ? zipCode : "null");

    }

    @Override
    public String getName() {
        return "modifyPaymentCard";
    }

    @Override
    public String getType() {
        return MParticle.EventType.UserPreference.toString();
    }

}
