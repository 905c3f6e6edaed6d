package via.rider.features.poi.di;

import dagger.internal.Preconditions;

import via.rider.features.poi.GetPoiTypesUseCase;
import via.rider.features.poi.repository.PoiTypesCache;
import via.rider.features.poi.repository.PoiTypesRepository;
import via.rider.repository.LocalFeatureToggleRepository;

/**
 * Static provider that hands PoiModule its three dependencies for building the POI types use case.
 */
public abstract class PoiUseCaseFactory implements dagger.internal.Factory<GetPoiTypesUseCase> {
  public static GetPoiTypesUseCase providePoiTypesUseCase(PoiModule instance,
      LocalFeatureToggleRepository localFeatureToggleRepository, PoiTypesRepository poiRepository,
      PoiTypesCache poiTypesCache) {
    // The arguments are passed in the same order as provideGetPoiTypesUseCase declares them, and
    // the module's result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.provideGetPoiTypesUseCase(localFeatureToggleRepository, poiRepository, poiTypesCache));
  }
}
