/*
 * Supplies a GetGrowthBookFeatureToggleUseCase for dependency injection by asking
 * FlexityReaderUseCaseModule to build it from the config repository.
 */
package via.rider.features.flexity_reader.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase;

public abstract class GetGrowthBookFeatureToggleUseCaseFactory implements Factory<GetGrowthBookFeatureToggleUseCase> {
  public static GetGrowthBookFeatureToggleUseCase create(FlexityReaderUseCaseModule flexityReaderUseCaseModule,
      FlexityReaderConfigRepository flexityReaderConfigRepository) {
    // Preconditions.checkNotNullFromProvides throws if the module method returns null, so callers
    // always receive a non-null use case.
    return Preconditions.checkNotNullFromProvides(flexityReaderUseCaseModule.provideGrowthBookFeatureToggleUseCase(flexityReaderConfigRepository));
  }
}
