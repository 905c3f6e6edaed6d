/*
 * Records a view of the add-card details page with two Yes/No flags: whether zip codes are
 * enforced and whether the user is logged in.
 */
package via.rider.analytics.logs.billing;

import via.rider.analytics.ConsentAwareAnalyticsLog;

public class AddPaymentCardPageViewEvent extends ConsentAwareAnalyticsLog {

    public AddPaymentCardPageViewEvent(boolean zipCodeEnforcement, boolean isLoggedIn) {
        getParameters().put("zip_code_enforce", zipCodeEnforcement ? "Yes" : "No");
        getParameters().put("is_logged_in", !isLoggedIn ? "No" : "Yes");
    }

    @Override
    public String getName() {
        return "addPaymentCardPageView_details";
    }
}
