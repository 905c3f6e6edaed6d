/*
 * Injects EditPaymentMethodsActivity through its Hilt component on the first context-available
 * callback and does nothing on later calls.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class EditPaymentMethodsInjectBase extends BaseCreditCardActivity {
    private boolean injected = false;

    /**
     * Registering in the constructor makes injection happen before onCreate.
     */
    EditPaymentMethodsInjectBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
            new OnContextAvailableListener() {
                @Override
                public void onContextAvailable(Context context) {
                    injectOnce();
                }
            });
    }

    /**
     * Once the flag is set, calls return at once. The component must implement
     * EditPaymentMethodsActivityInjector, and this instance must be an EditPaymentMethodsActivity,
     * or the casts fail.
     */
    @Override
    protected void injectOnce() {
        if (injected) {
            return;
        }
        injected = true;
        EditPaymentMethodsActivityInjector injector = ((EditPaymentMethodsActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
        injector.injectEditPaymentMethodsActivity((EditPaymentMethodsActivity) UnsafeCasts.unsafeCast(this));
    }
}
