/*
 * Injects a MapActivityKt through its Hilt-generated component. The constructor registers a
 * context-available listener that calls injectOnce, and the injected flag limits injection to the
 * first call.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MapActivityInjecting extends MapActivity {

    private boolean injected = false;

    MapActivityInjecting() {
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
            // Both casts need the runtime object to be a MapActivityKt whose generated component
            // implements MapActivityKtInjector; otherwise a ClassCastException is thrown.
            MapActivityKtInjector injector =
                    (MapActivityKtInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injector.injectMapActivityKt((MapActivityKt) UnsafeCasts.unsafeCast(this));
        }
    }
}
