/*
 * The constructor registers a context-available listener whose callback runs injectOnce.
 * injectOnce casts the activity to a component holder, takes its component as a
 * RideCreditActivityInjector and injects the activity as a RideCreditActivity. The private
 * injected flag limits this to one injection per instance.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

// Injects the members of RideCreditActivity once a context is available.
abstract class RideCreditActivityBase extends BaseProfilePaymentActivity {

    private boolean injected = false;

    RideCreditActivityBase() {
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
     * Overrides the inherited injectOnce without calling super, so only this class's injector call
     * runs.
     */
    @Override
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((RideCreditActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRideCreditActivity((RideCreditActivity) UnsafeCasts.unsafeCast(this));
        }
    }

}
