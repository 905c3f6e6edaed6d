package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.RideRepository;

/**
 * Provides RideRepository from the module, built from Context, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class RideRepositoryFactory implements Factory<RideRepository> {
  public static RideRepository provideRideRepository(RiderAppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRideRepository(context));
  }
}
