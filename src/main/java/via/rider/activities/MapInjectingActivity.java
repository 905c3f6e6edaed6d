/*
 * Injects a MapActivity through its Hilt-generated component. The constructor registers a
 * context-available listener that calls injectOnce, and the injected flag limits injection to the
 * first call.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class MapInjectingActivity extends BaseCreditCardActivity {

    private boolean injected = false;

    MapInjectingActivity() {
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
            // Both casts need the runtime object to be a MapActivity whose generated component
            // implements MapActivityInjector; otherwise a ClassCastException is thrown.
            MapActivityInjector injector =
                    (MapActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injector.injectMapActivity((MapActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
