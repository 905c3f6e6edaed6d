package via.rider.activities;

/**
 * Members injector entry point for EditPaymentMethodsActivityKt.
 */
public interface EditPaymentMethodsActivityKtInjector {
    void injectEditPaymentMethodsActivityKt(EditPaymentMethodsActivityKt editPaymentMethodsActivityKt);
}
