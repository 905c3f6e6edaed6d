/*
 * Static provider that passes a credentials repository and a sub-service resolver to
 * PoiModule.providePoiRepository and returns the resulting PoiRemoteDataSource.
 */
package via.rider.features.poi.di;

import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiRemoteDataSource;
import via.rider.features.subservices.usecase.SubServiceResolver;
import via.rider.repository.CredentialsRepository;

public abstract class PoiCredentialsRepositoryFactory implements dagger.internal.Factory<PoiRemoteDataSource> {
  public static PoiRemoteDataSource providePoiRepository(PoiModule instance,
      CredentialsRepository credentialsRepository, SubServiceResolver subServiceResolver) {
    // checkNotNullFromProvides throws rather than returning null, so a module method that yields
    // null fails at injection time.
    return Preconditions.checkNotNullFromProvides(instance.providePoiRepository(credentialsRepository, subServiceResolver));
  }
}
