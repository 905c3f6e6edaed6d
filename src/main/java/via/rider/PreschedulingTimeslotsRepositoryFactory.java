/*
 * Returns the PreschedulingTimeslotsRepository from RiderAppModule, which needs no inputs for it,
 * and throws a NullPointerException if the module returns null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.PreschedulingTimeslotsRepository;

public abstract class PreschedulingTimeslotsRepositoryFactory implements Factory<PreschedulingTimeslotsRepository> {
  public static PreschedulingTimeslotsRepository providePreschedulingTimeslotsRepository(
      RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.providePreschedulingTimeslotsRepository());
  }
}
