/*
 * Runs Hilt member injection for EditAccountInfoActivity once, when the activity's context first
 * becomes available.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class EditAccountInfoActivityBase extends BaseToolbarActivity {
    private boolean injected = false;

    /**
     * The listener is registered during construction, so injection happens before onCreate runs.
     */
    EditAccountInfoActivityBase() {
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

    /**
     * The flag turns repeat calls into no-ops. The component is cast to the injector interface and
     * this object to EditAccountInfoActivity.
     */
    @Override
    protected void injectOnce() {
        if (injected) {
            return;
        }
        injected = true;
        EditAccountInfoInjector injector = ((EditAccountInfoInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
        injector.inject((EditAccountInfoActivity) UnsafeCasts.unsafeCast(this));
    }
}
