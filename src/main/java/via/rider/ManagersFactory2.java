/*
 * Returns the SeasonalThemeManager produced by RiderAppModule.provideSessionStore, and throws if
 * that call returns null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.managers.SeasonalThemeManager;

public abstract class ManagersFactory2 implements Factory<SeasonalThemeManager> {
  public static SeasonalThemeManager provideManagers(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideSessionStore());
  }
}
