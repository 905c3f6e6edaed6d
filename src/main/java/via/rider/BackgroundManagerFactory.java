/*
 * Returns the AppForegroundTracker produced by RiderAppModule.provideBackgroundManager; a null
 * from the module raises an exception rather than reaching callers.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.background.manager.AppForegroundTracker;

public abstract class BackgroundManagerFactory implements Factory<AppForegroundTracker> {
  public static AppForegroundTracker provideBackgroundManager(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideBackgroundManager());
  }
}
