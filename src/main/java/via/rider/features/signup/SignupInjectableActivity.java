/*
 * Base activity that registers a context-available listener in its constructor and injects itself
 * on the first callback through a cast of its generated component to
 * AddPaymentMethodOnSignupActivityInjector. The injected flag makes every later callback do
 * nothing.
 */
package via.rider.features.signup;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.BaseCreditCardActivity;

/**
 * Injects the activity's dependencies once its context becomes available.
 */
abstract class SignupInjectableActivity extends BaseCreditCardActivity
{
    SignupInjectableActivity() {
        super();

        // The listener is registered in the constructor so that it is in place before the context
        // first becomes available.
        registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }
    private boolean injected = false;
    @Override
    protected void injectOnce() {
        // Both unsafe casts need this object to really be an AddPaymentMethodOnSignupActivity and
        // its component to implement the injector interface, or a ClassCastException follows; the
        // flag is set before injecting.
        if (injected == false)
        {
            injected = true;
            ((AddPaymentMethodOnSignupActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectActivity((AddPaymentMethodOnSignupActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
