package via.rider.interfaces;

import via.rider.frontend.entity.payment.PaymentMethodDetails;

/**
 * Listener for handling payment method related actions.
 */
public interface PaymentMethodListener {

    /**
     * Called when a payment method is selected by the user.
     *
     * @param paymentMethod The payment method that was selected
     */
    void onPaymentMethodSelected(PaymentMethodDetails paymentMethod);

    /**
     * Called when a payment method is updated.
     *
     * @param paymentMethod The payment method that was updated
     */
    void onPaymentMethodUpdated(PaymentMethodDetails paymentMethod);

    /**
     * Called when the user chooses to add a new payment method.
     */
    void onAddPaymentMethodClicked();

    /**
     * Called when the user chooses to manage payment methods.
     */
    void onManagePaymentsClicked();

    /**
     * Called when a payment method is deleted/removed by the user.
     *
     * @param paymentMethod The payment method that was removed
     */
    void onPaymentMethodDeleted(PaymentMethodDetails paymentMethod);
}
