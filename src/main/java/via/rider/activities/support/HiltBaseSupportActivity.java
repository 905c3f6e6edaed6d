/*
 * Abstract activity base that injects BaseSupportActivity dependencies the first time a context
 * becomes available. The constructor registers the listener, and the listener calls injectOnce.
 * injectOnce casts this activity to the generated component holder, gets the entry point from its
 * component and passes this activity to it for injection.
 */
package via.rider.activities.support;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import via.rider.activities.BaseToolbarActivity;

/** Base class that injects the dependencies of {@link BaseSupportActivity} once a context is available. */
abstract class HiltBaseSupportActivity extends BaseToolbarActivity {
    /**
     * Set before injection runs, so any later call from the listener or elsewhere returns at once.
     */
    private boolean injected = false;

    HiltBaseSupportActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectOnce();
                    }
                });
    }

    @Override
    protected void injectOnce() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        BaseSupportActivityEntryPoint entryPoint =
                (BaseSupportActivityEntryPoint) ((GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent();

        entryPoint.inject((BaseSupportActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
}
