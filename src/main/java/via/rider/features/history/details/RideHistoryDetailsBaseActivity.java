/*
 * Performs one-time dependency injection for RideHistoryDetailsActivity. The constructor registers
 * a listener that calls injectOnce once a context is available, and injectOnce casts this
 * activity's generated component to RideHistoryDetailsActivityInjector and injects into this
 * activity.
 */
package via.rider.features.history.details;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.support.BaseSupportActivity;

abstract class RideHistoryDetailsBaseActivity extends BaseSupportActivity {
  private boolean injected = false;

  RideHistoryDetailsBaseActivity() {
    registerContextListener();
  }

  @Override
  protected void injectOnce() {
    if (!injected) {
      // The flag is set before injecting, so a repeat call from the listener or from a subclass
      // does nothing.
      injected = true;
      ((RideHistoryDetailsActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((RideHistoryDetailsActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectOnce();
      }
    });
  }
}
