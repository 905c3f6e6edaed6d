/*
 * Defers Hilt injection of the activity until it has a context: the constructor registers a
 * context-available listener, and the listener calls injectOnce, which asks this instance, as a
 * GeneratedComponentManagerHolder, for its component and hands itself, cast to
 * FavoritePickerActivity, to the FavoritePickerInjector entry point.
 */
package via.rider.activities.favorite.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.BaseMapActivity;

/**
 * Base activity for FavoritePickerActivity, provides Hilt dependency injection.
 */
public abstract class BaseFavoritePickerActivity extends BaseMapActivity {

    private boolean injected = false;

    BaseFavoritePickerActivity() {
        registerContextListener();
    }

    /**
     * Triggers injection once a context becomes available.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseFavoritePickerActivity.this.injectOnce();
            }
        });
    }

    /**
     * Initiates injection once only.
     */
    @Override
    protected void injectOnce() {
        if (!injected) {
            // The flag is set before inject runs, so any further call, even one from a subclass,
            // skips injection.
            injected = true;
            FavoritePickerInjector entryPoint = (FavoritePickerInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
            entryPoint.inject((FavoritePickerActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
