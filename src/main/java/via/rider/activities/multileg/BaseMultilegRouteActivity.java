/*
 * Injects MultilegRouteActivity through Hilt once a context exists: the constructor registers a
 * listener that calls injectOnce when the context becomes available, and injectOnce obtains the
 * component from this instance and passes itself to the MultilegRouteInjector entry point.
 */
package via.rider.activities.multileg;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.ViaRiderBaseActivity;

/**
 * Hilt-aware base for {@link MultilegRouteActivity}.
 */
public abstract class BaseMultilegRouteActivity extends ViaRiderBaseActivity {

    private boolean injected = false;

    BaseMultilegRouteActivity() {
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
            // Setting the flag first makes later injectOnce calls do nothing, so members are
            // injected at most once per instance.
            injected = true;
            MultilegRouteInjector entryPoint =
                    (MultilegRouteInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
            entryPoint.inject((MultilegRouteActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
