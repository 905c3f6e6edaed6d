/*
 * Base for payment-card events. The constructor writes card type, status, display name and, when
 * present, the bin number; subclasses add their own fields, name and type. default_pm_type is not
 * set by the constructor and is added only when putDefaultPaymentMethod is called.
 */
package via.rider.analytics.logs.billing;

import android.text.TextUtils;

import via.rider.analytics.ConsentAwareAnalyticsLog;
import via.rider.infra.utils.ObjectUtils;
import via.rider.util.ProfileUtils;

public abstract class PaymentCardEvent extends ConsentAwareAnalyticsLog {

    public PaymentCardEvent(String binNumber, boolean isCommuterBenefit, String displayName, String status) {

        getParameters().put("cardtype", isCommuterBenefit ? "Commuter Benefits" : "Non Commuter Benefits");
        // Status and display name are stored even when null; RemovePaymentCardEvent passes a null
        // status and fills it later through setStatus.
        getParameters().put("status", status);

        if (!TextUtils.isEmpty(binNumber)) {
            getParameters().put("binnumber", binNumber);
        }

        getParameters().put("display_name", displayName);
    }


    private static String profilePaymentMethodServerName() {
        return ProfileUtils.getActivePersonaPaymentMethod().getPaymentMethod().getServerName();
    }

    /**
     * Can be called at any point after construction; it overwrites any earlier default_pm_type,
     * using the text "null" as the fallback.
     */
    public void putDefaultPaymentMethod(){
        getParameters().put("default_pm_type", ObjectUtils.resolveOrElse(PaymentCardEvent::profilePaymentMethodServerName, "null"));
    }

}
