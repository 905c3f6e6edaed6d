/*
 * Supplies the ABTestingRepository that RiderAppModule builds from an Android Context. Dagger's
 * provides null check turns a null module result into an immediate exception.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.ABTestingRepository;

public abstract class ABTestingRepositoryFactory implements Factory<ABTestingRepository> {
  public static ABTestingRepository provideABTestingRepository(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideABTestingRepository(context));
  }
}
