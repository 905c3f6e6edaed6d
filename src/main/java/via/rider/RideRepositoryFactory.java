package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.repository.RideRepository;

/**
 * Provides RideRepository from the module, built from Context, passed through i.d.
 */
public final class RideRepositoryFactory implements e<RideRepository> {
  public static RideRepository provideRideRepository(RiderAppModule instance, Context context) {
    return i.d(instance.provideRideRepository(context));
  }
}
