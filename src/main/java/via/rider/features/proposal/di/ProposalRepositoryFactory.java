/*
 * Builds the proposal terms-and-conditions repository by forwarding the credentials repository,
 * the city manager and the device info to
 * ProposalModule.provideProposalTermsAndConditionsRepository.
 */
package via.rider.features.proposal.di;

import via.rider.features.city.CityManager;
import via.rider.features.proposal_terms_and_conditions.repository.ProposalTermsAndConditionsRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

public abstract class ProposalRepositoryFactory implements dagger.internal.Factory<ProposalTermsAndConditionsRepository> {
  public static ProposalTermsAndConditionsRepository provideProposalTermsAndConditionsRepository(
      ProposalModule instance, CredentialsRepository credentialsRepository,
      CityManager cityManagerViewModel, DeviceInfo deviceInfo) {
    // The parameter named cityManagerViewModel is a CityManager and is passed as is; a null
    // repository throws at the provides check.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideProposalTermsAndConditionsRepository(credentialsRepository, cityManagerViewModel, deviceInfo));
  }
}
