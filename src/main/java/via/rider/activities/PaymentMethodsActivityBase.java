/*
 * Runs one-time Hilt injection for EditPaymentMethodsActivityKt, using its own flag, when the
 * activity's context becomes available.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PaymentMethodsActivityBase extends EditPaymentMethodsActivity {
    private boolean injected = false;

    /**
     * The listener is added at construction, alongside any listeners added by superclass
     * constructors.
     */
    PaymentMethodsActivityBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }

    /**
     * This override replaces injectOnce for the whole instance, so a superclass listener calling
     * injectOnce also runs this version and its flag check.
     */
    @Override
    protected void injectOnce() {
        if (injected) {
            return;
        }
        injected = true;
        EditPaymentMethodsActivityKtInjector injector = ((EditPaymentMethodsActivityKtInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
        injector.injectEditPaymentMethodsActivityKt((EditPaymentMethodsActivityKt) UnsafeCasts.unsafeCast(this));
    }
}
