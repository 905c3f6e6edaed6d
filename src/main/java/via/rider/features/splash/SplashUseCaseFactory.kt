package via.rider.features.splash

import via.rider.account.data_manager.AccountDataSource
import via.rider.features.city.CityManager
import via.rider.features.common.repository.CityLocationRepository
import via.rider.features.common.repository.FeatureTogglesRepository
import via.rider.features.common.repository.RiderConfigRepository
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.force_update.use_case.ForceUpdateCheckUseCase
import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.data.FeatureTogglesFetcher
import via.rider.features.splash.usecase.data.GetAccountForSplashUseCase
import via.rider.features.splash.usecase.data.GetCityForSplashUseCase
import via.rider.features.splash.usecase.data.GetFlexityReaderConfigForSplashUseCase
import via.rider.features.splash.usecase.data.GetPoiTypesForSplashUseCase
import via.rider.features.splash.usecase.data.RiderConfigurationFetcher
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Factory object for creating splash screen use cases.
 * 
 * This factory provides helper methods to create individual use cases used during
 * the splash screen flow. Each method creates a specialized use case instance that
 * handles a specific part of the splash initialization process.
 */
object SplashUseCaseFactory {

    /**
     * Creates a use case for fetching account data during splash.
     * 
     * @param accountManager Repository for account-related operations
     * @param workerTriggerUseCase Use case for scheduling background workers
     * @return Use case for fetching account data
     */
    fun createAccountUseCase(
        accountManager: AccountDataSource,
        workerTriggerUseCase: SplashWorkScheduler,
    ): GetAccountForSplashUseCase =
        GetAccountForSplashUseCase(
            accountManager,
            workerTriggerUseCase
        )

    /**
     * Creates a use case for fetching POI (Points of Interest) types during splash.
     * 
     * @param poiTypesUseCase Repository for POI-related operations
     * @param workerTriggerUseCase Use case for scheduling background workers
     * @return Use case for fetching POI types
     */
    fun createPoiTypesUseCase(
        poiTypesUseCase: GetPoiTypesUseCase,
        workerTriggerUseCase: SplashWorkScheduler,
    ): GetPoiTypesForSplashUseCase =
        GetPoiTypesForSplashUseCase(
            poiTypesUseCase,
            workerTriggerUseCase
        )

    /**
     * Creates a use case for fetching city information during splash.
     * 
     * @param cityManager Repository for city-related operations
     * @param getCityRepository Repository for fetching city data
     * @param workerTriggerUseCase Use case for scheduling background workers
     * @return Use case for fetching city data
     */
    fun createCityUseCase(
        cityManager: CityManager,
        getCityRepository: CityLocationRepository,
        workerTriggerUseCase: SplashWorkScheduler,
    ): GetCityForSplashUseCase =
        GetCityForSplashUseCase(
            cityManager,
            getCityRepository,
            workerTriggerUseCase
        )

    /**
     * Creates a use case for fetching feature toggle configurations during splash.
     * 
     * @param localFeatureToggleRepository Repository for local feature toggle data
     * @param remoteFeatureTogglesRepository Repository for remote feature toggle data
     * @param workerTriggerUseCase Use case for scheduling background workers
     * @return Use case for fetching feature toggle data
     */
    fun createFeatureTogglesUseCase(
        localFeatureToggleRepository: LocalFeatureToggleRepository,
        remoteFeatureTogglesRepository: FeatureTogglesRepository,
        workerTriggerUseCase: SplashWorkScheduler,
    ): FeatureTogglesFetcher =
        FeatureTogglesFetcher(
            localFeatureToggleRepository,
            remoteFeatureTogglesRepository,
            workerTriggerUseCase
        )

    /**
     * Creates a use case for fetching Flexity reader configuration during splash.
     * 
     * @param flexityReaderConfigRepository Repository for Flexity reader configuration
     * @param forceUpdateCheckUseCase Use case for checking if app update is required
     * @return Use case for fetching Flexity reader configuration
     */
    fun createFlexityReaderConfigUseCase(
        flexityReaderConfigRepository: FlexityReaderConfigRepository,
        forceUpdateCheckUseCase: ForceUpdateCheckUseCase,
    ): GetFlexityReaderConfigForSplashUseCase =
        GetFlexityReaderConfigForSplashUseCase(
            flexityReaderConfigRepository,
            forceUpdateCheckUseCase
        )

    /**
     * Creates a use case for fetching rider configuration during splash.
     * 
     * @param localRiderConfigurationRepository Repository for local rider configuration data
     * @param remoteRiderConfigurationRepository Repository for remote rider configuration data
     * @param workerTriggerUseCase Use case for scheduling background workers
     * @return Use case for fetching rider configuration data
     */
    fun createRiderConfigUseCase(
        localRiderConfigurationRepository: LocalRiderConfigurationRepository,
        remoteRiderConfigurationRepository: RiderConfigRepository,
        workerTriggerUseCase: SplashWorkScheduler,
    ): RiderConfigurationFetcher =
        RiderConfigurationFetcher(
            localRiderConfigurationRepository,
            remoteRiderConfigurationRepository,
            workerTriggerUseCase
        )
}
