package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.repository.RideInfoRepository;

/**
 * Provides RideInfoRepository from the module, built from Context, passed through i.d.
 */
public final class RideInfoRepositoryFactory implements e<RideInfoRepository> {
  public static RideInfoRepository provideRideInfoRepository(RiderAppModule instance,
      Context context) {
    return i.d(instance.provideRideInfoRepository(context));
  }
}
