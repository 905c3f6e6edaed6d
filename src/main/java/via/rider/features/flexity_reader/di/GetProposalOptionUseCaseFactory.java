package via.rider.features.flexity_reader.di;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase;

public final class GetProposalOptionUseCaseFactory implements e<GetProposalOptionUseCase> {
  /**
   * Same pattern as the other module factories: the proposal option use case is built by the
   * module from the config repository.
   */
  public static GetProposalOptionUseCase create(FlexityReaderUseCaseModule flexityReaderUseCaseModule,
      FlexityReaderConfigRepository flexityReaderConfigRepository) {
    return i.d(flexityReaderUseCaseModule.provideProposalOptionUseCase(flexityReaderConfigRepository));
  }
}
