/*
 * Builds a LocationSelectionSource from a UserLocationSelectionManager via
 * RiderAppModule.provideMapActivityRepository, so the manager from MapActivityDependenciesFactory
 * must exist first. A null result throws.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.viewmodel.mapactivity.LocationSelectionSource;
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager;

public abstract class MapActivityViewModelFactory implements Factory<LocationSelectionSource> {
  public static LocationSelectionSource provideMapActivityViewModel(RiderAppModule module,
      UserLocationSelectionManager userLocationSelectionManager) {
    return Preconditions.checkNotNullFromProvides(module.provideMapActivityRepository(userLocationSelectionManager));
  }
}
