package via.rider.features.consent_manager;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.ViaRiderApplication;
import via.rider.repository.RiderConsentStatusRepository;

public final class RiderConsentStatusRepositoryFactory implements e<RiderConsentStatusRepository> {
  /**
   * Repository is built from the application object, not an activity context.
   */
  public static RiderConsentStatusRepository create(ConsentManagerModule consentManagerModule,
      ViaRiderApplication viaRiderApplication) {
    return i.d(consentManagerModule.provideRiderConsentStatusRepository(viaRiderApplication));
  }
}
