/*
 * Supplies RegisterConsentStatusUseCase by passing the RiderConsentStatusRepository to the
 * module's provideRegisterConsentStatusUseCase. That repository type is what
 * RiderConsentStatusRepositoryFactory produces, so it must be resolvable first.
 */
package via.rider.features.consent_manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase;
import via.rider.repository.RiderConsentStatusRepository;

public abstract class RegisterConsentStatusUseCaseFactory implements Factory<RegisterConsentStatusUseCase> {
  public static RegisterConsentStatusUseCase create(ConsentManagerModule consentManagerModule,
      RiderConsentStatusRepository riderConsentStatusRepository) {
    return Preconditions.checkNotNullFromProvides(consentManagerModule.provideRegisterConsentStatusUseCase(riderConsentStatusRepository));
  }
}
