/*
 * Returns the UserLocationSelectionManager created by
 * RiderAppModule.provideMapActivityRepositoryImpl. MapActivityViewModelFactory takes this object
 * to build a LocationSelectionSource.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.viewmodel.mapactivity.UserLocationSelectionManager;

public abstract class MapActivityDependenciesFactory implements Factory<UserLocationSelectionManager> {
  public static UserLocationSelectionManager provideMapActivityDependencies(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideMapActivityRepositoryImpl());
  }
}
