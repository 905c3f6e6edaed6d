/*
 * Produces a PersonNameFormatter by handing Android Resources and the
 * LocalRiderConfigurationRepository to RiderAppModule.provideViaRiderResources. The result goes
 * through Dagger's provides null check, so a null formatter shows up here as a
 * NullPointerException.
 */
package via.rider;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.common.PersonNameFormatter;
import via.rider.repository.LocalRiderConfigurationRepository;

public abstract class CommonConfigFactory implements Factory<PersonNameFormatter> {
  public static PersonNameFormatter provideCommonConfig(RiderAppModule module,
      Resources resources, LocalRiderConfigurationRepository localRiderConfig) {
    return Preconditions.checkNotNullFromProvides(module.provideViaRiderResources(resources, localRiderConfig));
  }
}
