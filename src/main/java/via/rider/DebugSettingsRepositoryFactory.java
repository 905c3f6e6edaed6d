/*
 * Reads from SettingsTenantModule rather than RiderAppModule, and returns its
 * DevSettingsRepository after Dagger's provides null check.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.debug.settings.repository.DevSettingsRepository;

public abstract class DebugSettingsRepositoryFactory implements Factory<DevSettingsRepository> {
  public static DevSettingsRepository provideDebugSettingsRepository(SettingsTenantModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideDebugSettingsRepository());
  }
}
