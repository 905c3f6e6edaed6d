package via.rider.features.ride_capping.di;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.ViaRiderApplication;
import via.rider.features.ride_capping.repository.RideCappingRepository;
import via.rider.repository.CredentialsRepository;

/**
 * Builds the ride capping repository from the application instance and the credentials, calling
 * createRideCappingRepository on the module.
 */
public final class RideCappingRepositoryFactory implements e<RideCappingRepository> {
  public static RideCappingRepository provideRideCappingRepository(RideCappingDiModule instance,
      ViaRiderApplication application, CredentialsRepository credentialsRepository) {
    return i.d(instance.createRideCappingRepository(application, credentialsRepository));
  }
}
