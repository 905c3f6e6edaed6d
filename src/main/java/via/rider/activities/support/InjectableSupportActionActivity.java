/*
 * Base activity that sets up member injection for SupportActionActivity. Its constructor registers
 * a context-available listener, and that listener calls injectOnce. injectOnce asks the generated
 * component for a SupportActionInjector and passes it this activity as a SupportActionActivity, so
 * the concrete runtime class must be that activity.
 */
package via.rider.activities.support;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.BaseToolbarActivity;

abstract class InjectableSupportActionActivity extends BaseToolbarActivity {
    private boolean injected = false;

    InjectableSupportActionActivity() {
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

    // Hilt member injection, performed only once
    @Override
    protected void injectOnce() {
        // The flag is set before injecting, so a repeated context callback or a later direct call
        // does nothing.
        if (!injected) {
            injected = true;
            ((SupportActionInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSupportAction((SupportActionActivity) UnsafeCasts.<SupportActionActivity>unsafeCast(this));
        }
    }
}
