package via.rider.features.signup;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects the activity's dependencies once its context becomes available.
 */
public abstract class AddPaymentMethodOnSignupActivityBase extends AddPaymentMethodOnSignupActivity
{
    /**
     * Same pattern as SignupInjectableActivity, but this class injects the Kt activity's members.
     */
    AddPaymentMethodOnSignupActivityBase() {
        super();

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
    /**
     * Separate guard from the parent's, so this class's injection also runs only once.
     */
    private boolean injected = false;
    @Override
    protected void injectOnce() {
        // UnsafeCasts.unsafeCast(this) is cast to AddPaymentMethodOnSignupActivityKt, so only that subclass may
        // extend this base, or the cast fails.
        if (injected == false)
        {
            injected = true;
            ((AddPaymentMethodOnSignupKtInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectKt((AddPaymentMethodOnSignupActivityKt) UnsafeCasts.unsafeCast(this));
        }
    }
}
