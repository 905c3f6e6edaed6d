/*
 * Builds GetHistoryEventLogoInfoUseCase on top of a GetProposalOptionUseCase by calling
 * RiderAppModule, so the proposal option use case must be provided first. A null result throws.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase;
import via.rider.features.history.GetHistoryEventLogoInfoUseCase;

public abstract class GetHistoryEventLogoInfoUseCaseFactory implements Factory<GetHistoryEventLogoInfoUseCase> {
  public static GetHistoryEventLogoInfoUseCase provideGetHistoryEventLogoInfoUseCase(
      RiderAppModule module, GetProposalOptionUseCase getProposalOptionUseCase) {
    return Preconditions.checkNotNullFromProvides(module.provideGetHistoryEventLogoInfoUseCase(getProposalOptionUseCase));
  }
}
