package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.repository.RideDetailsRepository;

/**
 * Provides RideDetailsRepository from the module, built from Context, passed through i.d.
 */
public final class RideDetailsRepositoryFactory implements e<RideDetailsRepository> {
  public static RideDetailsRepository provideRideDetailsRepository(RiderAppModule instance,
      Context context) {
    return i.d(instance.provideRideDetailsRepository(context));
  }
}
