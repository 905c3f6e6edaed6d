package via.rider.activities;

/**
 * Members injector entry point for EditPaymentMethodsActivity.
 */
public interface EditPaymentMethodsActivityInjector {
    void injectEditPaymentMethodsActivity(EditPaymentMethodsActivity editPaymentMethodsActivity);
}
