/*
 * Runs Hilt field injection for the activity at most once per instance, triggered when its context
 * becomes available. The constructor registers a context listener that calls injectOnce. The
 * injected flag stops repeat calls from injecting again. The generated component is cast to
 * SearchingForDriverActivityInjector and handed this instance as a SearchingForDriverActivity.
 */
package via.rider.activities.searchingfordriver;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.ViaRiderBaseActivity;

abstract class SearchingForDriverBaseActivity extends ViaRiderBaseActivity {
    /** Injected already? */
    private boolean injected = false;

    SearchingForDriverBaseActivity() {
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
        if (!injected) {
            // The flag is set before injecting, so any later call returns at once. This instance
            // must be a GeneratedComponentManagerHolder and a SearchingForDriverActivity, or the
            // casts throw ClassCastException.
            injected = true;
            ((SearchingForDriverActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((SearchingForDriverActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
