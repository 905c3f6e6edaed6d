package via.rider.features.splash.usecase

import via.rider.features.service_area.usecase.GetPolygonsForAutoSelectorUseCase
import via.rider.features.service_area.usecase.GetPolygonsUseCase
import via.rider.features.splash.usecase.data.FeatureTogglesFetcher
import via.rider.features.splash.usecase.data.GetAccountForSplashUseCase
import via.rider.features.splash.usecase.data.GetCityForSplashUseCase
import via.rider.features.splash.usecase.data.GetFlexityReaderConfigForSplashUseCase
import via.rider.features.splash.usecase.data.GetPoiTypesForSplashUseCase
import via.rider.features.splash.usecase.data.RiderConfigurationFetcher
import via.rider.util.ViaLocationProvider2

/**
 * Groups the location provider and the use cases the splash screen uses to load its data.
 */
class SplashDependencies(
    val locationProvider: ViaLocationProvider2,
    val getCity: GetCityForSplashUseCase,
    val getRiderConfiguration: RiderConfigurationFetcher,
    val getFlexityReaderConfig: GetFlexityReaderConfigForSplashUseCase,
    val getFeatureToggles: FeatureTogglesFetcher,
    val getAccount: GetAccountForSplashUseCase,
    val getPoiTypesForSplashUseCase: GetPoiTypesForSplashUseCase,
    val getPolygonsUseCase: GetPolygonsUseCase,
    val getPolygonsForAutoSelectorUseCase: GetPolygonsForAutoSelectorUseCase
)
