/*
 * Supplies the trip-details dependency graph in the singleton component: a browse-event resetter,
 * a multi-leg repository, a route mapper, and two route-details use cases built for the legacy and
 * current multi-leg APIs with one shared constructor shape. The mapper is itself a dependency of
 * both use cases, so Dagger builds it first whenever either one is requested. No provider carries
 * a scope annotation, so every injection point gets a newly constructed object even though the
 * module is installed in the singleton component.
 */
package via.rider.features.trip_details

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.activities.multileg.MultiLegRepository
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromLegacyMultiLegApi
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromMultiLegApi
import via.rider.common.PersonNameFormatter
import via.rider.eventbus.EventPublisher
import via.rider.features.city.CityManager
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.use_case.BrowseEventResetter
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.trip_details.mapper.TripRouteMapper
import via.rider.features.trip_details.usecase.IntermodalSeriesCheck
import via.rider.features.van_route.VanRouteRepository
import via.rider.features.web_verification.repository.WebVerificationLoader
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.util.DeviceInfo

@Module
@InstallIn(SingletonComponent::class)
class TripDetailsModule {

    /**
     * The EventPublisher is passed as the resetter's first argument, ahead of drawer routing and
     * the van route repository.
     */
    @Provides
    fun provideDrawerVanUseCase(busProvider: EventPublisher, drawerRouter: DrawerRouter, vanRouteRepository: VanRouteRepository): BrowseEventResetter {
        return BrowseEventResetter(busProvider, drawerRouter, vanRouteRepository)
    }

    /**
     * Unscoped and argument-free: each request creates a separate MultiLegRepository, so the two
     * route-details use cases do not share one instance through this provider.
     */
    @Provides
    fun provideMultiLegRepository(): MultiLegRepository {
        return MultiLegRepository()
    }


    @Provides
    fun provideTripRouteMapper(
        heartbeatInfoRepository: HeartBeatManager,
        getPersonNameUseCase: PersonNameFormatter,
        localFeatureToggleRepository: LocalFeatureToggleRepository,
        flexityReaderConfigRepository: FlexityReaderConfigRepository,
        shouldShowRecurringIntermodalDisclaimerUseCase: IntermodalSeriesCheck
    ): TripRouteMapper {
        // Arguments are positional in the constructor's order, which puts the name formatter
        // before the heartbeat manager, the reverse of this method's parameter list.
        return TripRouteMapper(
            getPersonNameUseCase,
            heartbeatInfoRepository,
            localFeatureToggleRepository,
            flexityReaderConfigRepository,
            shouldShowRecurringIntermodalDisclaimerUseCase
        )
    }

    @Provides
    fun provideLegacyTripRouteDetailsUseCase(
        tripDetailsMapper: TripRouteMapper,
        cityManager: CityManager,
        credentialsRepository: CredentialsRepository,
        clientUtil: DeviceInfo,
        webVerificationRepository: WebVerificationLoader,
        multiLegRepository: MultiLegRepository
    ): GetTripRouteDetailsFromLegacyMultiLegApi {
        return GetTripRouteDetailsFromLegacyMultiLegApi(
            tripDetailsMapper,
            cityManager,
            credentialsRepository,
            clientUtil,
            webVerificationRepository,
            multiLegRepository
        )
    }

    /**
     * Takes the same six dependencies in the same order as the legacy provider, and only the
     * constructed class differs, so a constructor change must be mirrored in both.
     */
    @Provides
    fun provideMultiLegTripRouteDetailsUseCase(
        tripDetailsMapper: TripRouteMapper,
        cityManager: CityManager,
        credentialsRepository: CredentialsRepository,
        clientUtil: DeviceInfo,
        webVerificationRepository: WebVerificationLoader,
        multiLegRepository: MultiLegRepository
    ): GetTripRouteDetailsFromMultiLegApi {
        return GetTripRouteDetailsFromMultiLegApi(
            tripDetailsMapper,
            cityManager,
            credentialsRepository,
            clientUtil,
            webVerificationRepository,
            multiLegRepository
        )
    }
}
