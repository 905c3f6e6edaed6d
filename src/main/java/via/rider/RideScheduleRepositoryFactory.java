package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.RideScheduleRepository;

/**
 * Provides RideScheduleRepository from the module with no dependencies, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class RideScheduleRepositoryFactory implements Factory<RideScheduleRepository> {
  public static RideScheduleRepository provideRideScheduleRepository(RiderAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRideScheduleRepository());
  }
}
