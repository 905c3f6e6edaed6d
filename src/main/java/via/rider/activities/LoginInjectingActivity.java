/*
 * Injects a LoginActivity through its Hilt-generated component. The constructor registers a
 * context-available listener that calls injectOnce, and the injected flag limits injection to the
 * first call.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class LoginInjectingActivity extends BaseLoginActivity {

    private boolean injected = false;

    LoginInjectingActivity() {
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

    @Override
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            // Both casts need the runtime object to be a LoginActivity whose generated component
            // implements LoginInjector; otherwise a ClassCastException is thrown.
            LoginInjector injector =
                    (LoginInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injector.inject((LoginActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
