/*
 * Injects an InboxActivity through its Hilt-generated component. The constructor registers a
 * context-available listener that calls injectOnce, and the injected flag stops any later call
 * from injecting again.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class InboxInjectingActivity extends BaseToolbarActivity {

    private boolean injected = false;

    InboxInjectingActivity() {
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
            // Both casts need the runtime object to be an InboxActivity whose generated component
            // implements InboxActivityInjector; otherwise a ClassCastException is thrown.
            InboxActivityInjector injector =
                    (InboxActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injector.injectInboxActivity((InboxActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
