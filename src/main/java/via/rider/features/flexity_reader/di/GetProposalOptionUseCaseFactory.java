/*
 * Supplies a GetProposalOptionUseCase for dependency injection by asking
 * FlexityReaderUseCaseModule to build it from the config repository.
 */
package via.rider.features.flexity_reader.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase;

public abstract class GetProposalOptionUseCaseFactory implements Factory<GetProposalOptionUseCase> {
  public static GetProposalOptionUseCase create(FlexityReaderUseCaseModule flexityReaderUseCaseModule,
      FlexityReaderConfigRepository flexityReaderConfigRepository) {
    // A null result from the module method causes an exception here instead of a null value being
    // injected.
    return Preconditions.checkNotNullFromProvides(flexityReaderUseCaseModule.provideProposalOptionUseCase(flexityReaderConfigRepository));
  }
}
