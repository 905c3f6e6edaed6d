/*
 * Builds the "payment_view" analytics event. The constructor stores both flags as parameters,
 * getName gives the event name, and getType reports it as an MParticle Navigation event.
 */
package via.rider.analytics.logs.billing;

import com.mparticle.MParticle;
import via.rider.analytics.ConsentAwareAnalyticsLog;

/**
 * Logs the payment methods screen being shown once its methods are loaded.
 */
public class PaymentView extends ConsentAwareAnalyticsLog {

    public PaymentView(boolean hasZipRequiredCard, boolean isLoggedIn) {

        // String.valueOf turns each flag into the text "true" or "false".
        getParameters().put("has_zip_required_card", String.valueOf(hasZipRequiredCard));
        getParameters().put("is_logged_in", String.valueOf(isLoggedIn));

    }

    @Override
    public String getName() {
        return "payment_view";
    }

    @Override
    public String getType() {
        return MParticle.EventType.Navigation.toString();
    }
}
