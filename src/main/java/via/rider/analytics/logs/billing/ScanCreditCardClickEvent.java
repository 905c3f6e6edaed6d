/*
 * Records a tap on scan credit card; it carries no parameters and keeps the parent's event type.
 */
package via.rider.analytics.logs.billing;

import via.rider.analytics.ConsentAwareAnalyticsLog;

public class ScanCreditCardClickEvent extends ConsentAwareAnalyticsLog {

    @Override
    public String getName() {
        return "scan_credit_card_click";
    }

}
