/*
 * Hands a ProfileActivity once to onProfileActivityReady of its Hilt-generated component. The
 * constructor registers a context-available listener that calls injectOnce, and the injected flag
 * stops any later call from repeating this.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class ProfileInjectingActivity extends BaseUserPhotoActivity {

    private boolean injected = false;

    ProfileInjectingActivity() {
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
            // Both casts need the runtime object to be a ProfileActivity whose generated component
            // implements ProfileActivityListener; otherwise a ClassCastException is thrown.
            ProfileActivityListener injector =
                    (ProfileActivityListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injector.onProfileActivityReady((ProfileActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
