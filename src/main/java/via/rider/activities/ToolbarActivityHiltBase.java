/*
 * Runs member injection once per instance. The constructor registers a context-available listener,
 * and when it fires, the activity's generated Hilt component supplies the injector that fills this
 * instance's fields.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects the members of {@link BaseCreditCardActivity} once a context is available.
 */
abstract class ToolbarActivityHiltBase extends BaseToolbarActivity {

    /**
     * Makes injectOnce idempotent, so later calls, from the listener or from a subclass, do
     * nothing.
     */
    private boolean injected = false;

    /**
     * Registered at construction, so the fields are set before onCreate.
     */
    ToolbarActivityHiltBase() {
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
            // Set before the injector runs, so a re-entrant call returns at once.
            injected = true;
            // The cast requires this activity to be a component holder whose component implements
            // BaseCreditCardInjector.
            BaseCreditCardInjector injector = (BaseCreditCardInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injector.inject((BaseCreditCardActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
