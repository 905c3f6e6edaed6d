/*
 * Performs one-time dependency injection for HistoryActivity. The constructor registers a context
 * listener that calls injectOnce, which casts this activity's generated component to
 * HistoryActivityInjector and injects into this activity.
 */
package via.rider.features.history.list.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import via.rider.activities.BaseToolbarActivity;

public abstract class HistoryBaseActivity extends BaseToolbarActivity {
  private boolean injected = false;

  HistoryBaseActivity() {
    registerContextListener();
  }

  @Override
  protected void injectOnce() {
    if (!injected) {
      // The flag is set before injecting, so later calls do nothing.
      injected = true;
      ((HistoryActivityInjector) ((GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((HistoryActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
