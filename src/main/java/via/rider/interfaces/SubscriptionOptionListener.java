/*
 * Callback reporting a subscription option, its position and whether it is now selected.
 */
package via.rider.interfaces;

import via.rider.frontend.entity.purchase.SubscriptionPurchaseOption;

public interface SubscriptionOptionListener {
    void onSubscriptionOptionSelected(SubscriptionPurchaseOption selectedOption, Integer position, boolean isSelected);
}
