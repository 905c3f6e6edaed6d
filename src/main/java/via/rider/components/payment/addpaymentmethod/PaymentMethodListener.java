package via.rider.components.payment.addpaymentmethod;

import androidx.annotation.NonNull;

import via.rider.frontend.entity.payment.PaymentMethodInfo;

/**
 * Selection is true when a button is pressed or a view expands, and false when a view collapses.
 */
public interface PaymentMethodListener {
    /**
     *  Registered by AvailablePaymentMethodsView and invoked via nested ExpandablePaymentMethodView (by clicking expanded / non-expandable views)
     *  and also by the AddPaymentMethodButtons
     */
    void onPaymentMethodSelectionChanged(@NonNull PaymentMethodInfo methodInfo, boolean isSelected);
}
