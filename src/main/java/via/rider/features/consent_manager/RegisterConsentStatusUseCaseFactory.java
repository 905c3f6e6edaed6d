package via.rider.features.consent_manager;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase;
import via.rider.repository.RiderConsentStatusRepository;

public final class RegisterConsentStatusUseCaseFactory implements e<RegisterConsentStatusUseCase> {
  /**
   * Factory for the consent-status use case, backed by the rider consent repository.
   */
  public static RegisterConsentStatusUseCase create(ConsentManagerModule consentManagerModule,
      RiderConsentStatusRepository riderConsentStatusRepository) {
    return i.d(consentManagerModule.provideRegisterConsentStatusUseCase(riderConsentStatusRepository));
  }
}
