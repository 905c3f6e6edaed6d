/*
 * The constructor adds a context-available listener that calls injectOnce. injectOnce reads the
 * activity's component through the holder interface and passes the activity, cast to
 * SignUpActivity, to onSignUpActivityReady on a SignUpActivityListener. The injected flag keeps
 * that call to a single run.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

// Injects the members of SignUpActivity once a context is available.
abstract class SignUpActivityBase extends BaseUserPhotoActivity {

    private boolean injected = false;

    SignUpActivityBase() {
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

    /**
     * Replaces the inherited injectOnce entirely; super is not invoked, so no parent injection
     * happens through this method.
     */
    @Override
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((SignUpActivityListener) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).onSignUpActivityReady((SignUpActivity) UnsafeCasts.unsafeCast(this));
        }
    }

}
