/*
 * Base Application that owns the app's Dagger component and injects the ViaRiderApplication
 * instance during onCreate, between the Sentry app-start timing calls. The component manager
 * builds the component from DaggerAppComponent when it is first requested.
 */
package via.rider;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import io.sentry.android.core.performance.AppStartMetrics;

abstract class HiltInjectedApplication extends MultiDexApplication
    implements GeneratedComponentManager<Object> {
  /**
   * Set before injecting, so later calls to injectIfNecessary do nothing.
   */
  private boolean injected = false;

  /**
   * The supplier wraps this application in an ApplicationContextModule when it builds the
   * component.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerAppComponent.builder()
            .applicationContextModule(
              new ApplicationContextModule(
                HiltInjectedApplication.this)).build();
        }
      });

  @Override
  public final Object generatedComponent()
  {
    return getComponentManager().generatedComponent();
  }

  public final ApplicationComponentManager getComponentManager()
  {
    return this.componentManager;
  }

  protected void injectIfNecessary()
  {
    if (!this.injected) {
      this.injected = true;
      ((ApplicationInjector)generatedComponent()).inject(
        (ViaRiderApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate()
  {
    // The metric calls bracket startup. Injection runs before super.onCreate, so injected fields
    // are already set when the parent's onCreate work runs.
    AppStartMetrics.onApplicationCreate(this);
    injectIfNecessary();
    super.onCreate();
    AppStartMetrics.onApplicationPostCreate(this);
  }
}
