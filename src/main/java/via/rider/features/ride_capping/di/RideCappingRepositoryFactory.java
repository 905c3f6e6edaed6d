/*
 * Creates the RideCappingRepository by handing the application instance and the credentials
 * repository to RideCappingDiModule.createRideCappingRepository.
 */
package via.rider.features.ride_capping.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.ViaRiderApplication;
import via.rider.features.ride_capping.repository.RideCappingRepository;
import via.rider.repository.CredentialsRepository;

public abstract class RideCappingRepositoryFactory implements Factory<RideCappingRepository> {
  public static RideCappingRepository provideRideCappingRepository(RideCappingDiModule instance,
      ViaRiderApplication application, CredentialsRepository credentialsRepository) {
    // The module's result is checked for null, so a missing repository fails at injection rather
    // than at first use.
    return Preconditions.checkNotNullFromProvides(instance.createRideCappingRepository(application, credentialsRepository));
  }
}
