package via.rider.features.poi.di;

import dagger.internal.i;

import via.rider.features.poi.repository.PoiRemoteDataSource;
import via.rider.features.subservices.usecase.SubServiceResolver;
import via.rider.repository.CredentialsRepository;

/**
 * Provides PoiRemoteDataSource; the credentials and the sub-service resolver are handed to the
 * module unchanged.
 */
public final class PoiCredentialsRepositoryFactory implements dagger.internal.e<PoiRemoteDataSource> {
  public static PoiRemoteDataSource providePoiRepository(PoiModule instance,
      CredentialsRepository credentialsRepository, SubServiceResolver subServiceResolver) {
    return i.d(instance.providePoiRepository(credentialsRepository, subServiceResolver));
  }
}
