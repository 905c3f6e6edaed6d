package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.activities.searchingfordriver.usecase.RideInfoSaver;
import via.rider.repository.RideInfoRepository;

/**
 * Provides RideInfoSaver through provideSearchingForDriverUseCase, backed by RideInfoRepository,
 * passed through i.d.
 */
public final class SearchingForDriverUseCaseFactory implements e<RideInfoSaver> {
  public static RideInfoSaver provideSearchingForDriverUseCase(RiderAppModule instance,
      RideInfoRepository repository) {
    return i.d(instance.provideSearchingForDriverUseCase(repository));
  }
}
