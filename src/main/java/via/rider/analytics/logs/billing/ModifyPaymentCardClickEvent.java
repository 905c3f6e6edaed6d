/*
 * Builds the click event for editing a payment card, filling the same fields as the add-card click
 * event. These are the chosen method's name and type, the methods shown, the input mode, the
 * screen, the active persona's default method and the zip-code settings. It is reported as an
 * mParticle Transaction.
 */
package via.rider.analytics.logs.billing;

import android.text.TextUtils;

import com.mparticle.MParticle;

import java.util.List;

import via.rider.analytics.ConsentAwareAnalyticsLog;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.utils.AnalyticsParamUtils;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.infra.utils.ObjectUtils;
import via.rider.util.ProfileUtils;

public class ModifyPaymentCardClickEvent extends ConsentAwareAnalyticsLog {

    /**
     * Reads the default method's server name through the active persona; it is used only through
     * resolveOrElse, with "null" as the fallback text.
     */
    private static String profilePaymentMethodServerName() {
        return ProfileUtils.getActivePersonaPaymentMethod().getPaymentMethod().getServerName();
    }

    public ModifyPaymentCardClickEvent(String origin, List<PaymentMethodInfo> filteredPaymentMethodList, PaymentMethodInfo newPaymentMethodInfo, boolean isScanCard, AccessFromScreenEnum accessFromScreen, boolean zipCodeEnforcement, String zipCode) {

        getParameters().put("origin", origin);
        // newPaymentMethodInfo is dereferenced here and below without a check, so it must be
        // non-null.
        getParameters().put("display_name", newPaymentMethodInfo.getName());
        getParameters().put("profile_type", AnalyticsParamUtils.getProfileType());
        getParameters().put("shown_payment_methods", TextUtils.join(", ", AnalyticsParamUtils.getPaymentMethodNames(filteredPaymentMethodList)));
        // "scanCard" when the card was scanned, "type" when it was keyed in.
        getParameters().put("InputMethod", isScanCard ? "scanCard" : "type");
        getParameters().put("pm_type", newPaymentMethodInfo.getPaymentMethodType().getServerName());
        // A null accessFromScreen is recorded as the Billing screen value instead of being
        // dereferenced.
        getParameters().put("access_from_screen", accessFromScreen != null ? accessFromScreen.getValue() : AccessFromScreenEnum.Billing.getValue());
        getParameters().put("default_pm_type", ObjectUtils.resolveOrElse(ModifyPaymentCardClickEvent::profilePaymentMethodServerName, "null"));

        getParameters().put("zip_code_enforce", zipCodeEnforcement ? "Yes" : "No");
        // Null or empty zip codes are stored as the text "null"; enforcement becomes "Yes" or
        // "No".
        getParameters().put("zip_code_string", TextUtils.isEmpty(zipCode) ? "null" : zipCode);

    }

    @Override
    public String getName() {
        return "modifyPaymentCard_click";
    }

    @Override
    public String getType() {
        return MParticle.EventType.Transaction.toString();
    }

}
