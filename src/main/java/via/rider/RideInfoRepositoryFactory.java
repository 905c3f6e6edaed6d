package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.RideInfoRepository;

/**
 * Provides RideInfoRepository from the module, built from Context, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class RideInfoRepositoryFactory implements Factory<RideInfoRepository> {
  public static RideInfoRepository provideRideInfoRepository(RiderAppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRideInfoRepository(context));
  }
}
