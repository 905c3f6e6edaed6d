package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.repository.RideScheduleRepository;

/**
 * Provides RideScheduleRepository from the module with no dependencies, passed through i.d.
 */
public final class RideScheduleRepositoryFactory implements e<RideScheduleRepository> {
  public static RideScheduleRepository provideRideScheduleRepository(RiderAppModule instance) {
    return i.d(instance.provideRideScheduleRepository());
  }
}
