/*
 * Supplies the ShareConfigurationRepository that RiderAppModule builds from a Context, through
 * Dagger's provides check, so a null result raises a NullPointerException.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.ShareConfigurationRepository;

public abstract class ShareConfigurationRepositoryFactory implements Factory<ShareConfigurationRepository> {
  public static ShareConfigurationRepository provideShareConfigurationRepository(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideShareConfigurationRepository(context));
  }
}
