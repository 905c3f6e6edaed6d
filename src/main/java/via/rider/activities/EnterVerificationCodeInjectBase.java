/*
 * Performs one-time Hilt injection into EnterVerificationCodeActivity when the activity's context
 * first becomes available.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class EnterVerificationCodeInjectBase extends BaseToolbarActivity {
    private boolean injected = false;

    /**
     * Registration happens during construction, before any lifecycle callback.
     */
    EnterVerificationCodeInjectBase() {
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
     * The injected flag makes this idempotent. This object is cast to
     * EnterVerificationCodeActivity, so only that subclass may extend this base.
     */
    @Override
    protected void injectOnce() {
        if (injected) {
            return;
        }
        injected = true;
        ((EnterVerificationCodeInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((EnterVerificationCodeActivity) UnsafeCasts.unsafeCast(this));
    }
}
