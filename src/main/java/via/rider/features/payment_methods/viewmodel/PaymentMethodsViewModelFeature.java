/*
 * Reports the payment-methods view model as enabled, because the check returns true.
 */
package via.rider.features.payment_methods.viewmodel;

public final class PaymentMethodsViewModelFeature {
    public static boolean isPaymentMethodsViewModelEnabled() {
        return true;
    }
}
