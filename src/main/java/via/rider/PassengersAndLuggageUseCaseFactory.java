/*
 * Builds the DefaultPassengersAndLuggageUseCase from a Context and the
 * LocalFeatureToggleRepository through
 * RiderAppModule.provideGetDefaultPassengersAndLuggageUseCase.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.passengers_and_luggage.usecase.DefaultPassengersAndLuggageUseCase;
import via.rider.repository.LocalFeatureToggleRepository;

public abstract class PassengersAndLuggageUseCaseFactory implements Factory<DefaultPassengersAndLuggageUseCase> {
  /**
   * The toggle repository is a required input, so LocalFeatureToggleRepositoryFactory must be able
   * to supply it before this use case is built. A null result throws.
   */
  public static DefaultPassengersAndLuggageUseCase providePassengersAndLuggageUseCase(
      RiderAppModule module, Context context,
      LocalFeatureToggleRepository localFeatureToggleRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideGetDefaultPassengersAndLuggageUseCase(context, localFeatureToggleRepository));
  }
}
