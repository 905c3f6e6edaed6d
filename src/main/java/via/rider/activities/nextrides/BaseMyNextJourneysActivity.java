/*
 * Performs one-time Hilt injection for MyNextJourneysActivity: a context-available listener
 * registered in the constructor calls injectOnce, which reads the component from this instance and
 * injects itself via MyNextJourneysInjector.
 */
package via.rider.activities.nextrides;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.BaseToolbarActivity;

/**
 * Hilt-aware extension of {@link BaseToolbarActivity} that injects
 * {@link MyNextJourneysActivity}.
 */
abstract class BaseMyNextJourneysActivity extends BaseToolbarActivity {

    private boolean injected = false;

    BaseMyNextJourneysActivity() {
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
            // The explicit casts require the component to implement MyNextJourneysInjector and
            // this object to be a MyNextJourneysActivity; otherwise a ClassCastException is
            // thrown, with the flag already set.
            MyNextJourneysInjector entryPoint = (MyNextJourneysInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
            entryPoint.inject((MyNextJourneysActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
