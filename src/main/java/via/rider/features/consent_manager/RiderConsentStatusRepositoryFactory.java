/*
 * Supplies RiderConsentStatusRepository by handing the ViaRiderApplication to the module's
 * provideRiderConsentStatusRepository. Its product feeds RegisterConsentStatusUseCaseFactory, and
 * a null result throws NullPointerException.
 */
package via.rider.features.consent_manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.ViaRiderApplication;
import via.rider.repository.RiderConsentStatusRepository;

public abstract class RiderConsentStatusRepositoryFactory implements Factory<RiderConsentStatusRepository> {
  public static RiderConsentStatusRepository create(ConsentManagerModule consentManagerModule,
      ViaRiderApplication viaRiderApplication) {
    return Preconditions.checkNotNullFromProvides(consentManagerModule.provideRiderConsentStatusRepository(viaRiderApplication));
  }
}
