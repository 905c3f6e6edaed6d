/*
 * When the activity's context becomes available, the listener registered in the constructor calls
 * injectOnce. That method casts the component to ViaPassInjector and injects the activity as a
 * ViaPassActivity. A private flag makes repeated calls do nothing after the first.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

// Injects the members of ViaPassActivity once a context is available.
abstract class ViaPassActivityBase extends BaseProfilePaymentActivity {

    private boolean injected = false;

    ViaPassActivityBase() {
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
     * This override does not call super, so the inherited injectOnce body is not run for
     * ViaPassActivity.
     */
    @Override
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((ViaPassInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ViaPassActivity) UnsafeCasts.unsafeCast(this));
        }
    }

}
