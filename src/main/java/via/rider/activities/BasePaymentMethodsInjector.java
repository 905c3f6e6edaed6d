/*
 * Single-method interface that injects the members of a BasePaymentMethodsActivity.
 */
package via.rider.activities;

public interface BasePaymentMethodsInjector {
    void inject(BasePaymentMethodsActivity basePaymentMethodsActivity);
}
