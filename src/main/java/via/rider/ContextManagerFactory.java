/*
 * Returns the AppSettings that RiderAppModule.provideSettingsManager builds from a Context, and
 * rejects a null result with a NullPointerException.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.managers.AppSettings;

public abstract class ContextManagerFactory implements Factory<AppSettings> {
  public static AppSettings provideContextManager(RiderAppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideSettingsManager(context));
  }
}
