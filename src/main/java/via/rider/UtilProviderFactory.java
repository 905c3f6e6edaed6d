/*
 * Static helper that builds DeviceInfo from Context through the module and null-checks it.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.util.DeviceInfo;

/**
 * Provides DeviceInfo through provideClientUtil from Context, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class UtilProviderFactory implements Factory<DeviceInfo> {
  /**
   * Calls the module's provideClientUtil, whose name differs from this method's.
   */
  public static DeviceInfo provideUtil(RiderAppModule instance, Context context) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideClientUtil(context));
  }
}
