/*
 * Base activity for SupportCenterActivity that injects its members once a context exists. The
 * constructor registers a context-available listener, and that listener calls injectOnce.
 * injectOnce treats the generated component as a SupportCenterInjector and injects this instance
 * cast to SupportCenterActivity.
 */
package via.rider.activities.support;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableSupportCenterActivity extends BaseSupportActivity {
    private boolean injected = false;

    InjectableSupportCenterActivity() {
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
        // The flag is set first and is private, so each activity instance is injected at most
        // once.
        if (!injected) {
            injected = true;
            ((SupportCenterInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSupportCenter((SupportCenterActivity) UnsafeCasts.<SupportCenterActivity>unsafeCast(this));
        }
    }
}
