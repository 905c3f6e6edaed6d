/*
 * Static helper that builds a RideInfoSaver around a RideInfoRepository through the module and
 * null-checks the result.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.activities.searchingfordriver.usecase.RideInfoSaver;
import via.rider.repository.RideInfoRepository;

/**
 * Provides RideInfoSaver through provideSearchingForDriverUseCase, backed by RideInfoRepository,
 * passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class SearchingForDriverUseCaseFactory implements Factory<RideInfoSaver> {
  /**
   * RideInfoRepositoryFactory in this package yields RideInfoRepository, the type this parameter
   * takes.
   */
  public static RideInfoSaver provideSearchingForDriverUseCase(RiderAppModule instance,
      RideInfoRepository repository) {
    // Returns the module's value as is, or throws NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchingForDriverUseCase(repository));
  }
}
