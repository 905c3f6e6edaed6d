/*
 * Resolves the rider's city and keeps city-dependent configuration in step with it.
 * updateCityConfigurations runs a callback-driven sync through CityConfigSynchronizer, and
 * syncConfigurationsForCity runs a coroutine sync on the IO dispatcher inside a Sentry
 * transaction. updateCityByLocation fetches the city for a location, stores it in cityRepository
 * and, only when the city id changes, runs the coroutine sync. The stored city info is shared
 * state: it is read before the fetch and overwritten by saveCityInfo before any sync starts.
 */
package via.rider.features.city.usecase

import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import via.rider.RiderConsts
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.city.CityManager
import via.rider.features.city.RemoteCityRepository
import via.rider.features.common.repository.FeatureTogglesRepository
import via.rider.features.common.repository.RiderConfigRepository
import via.rider.features.service_area.mapper.ServiceAreaResponseMapper
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.features.service_area.repo.polygons.RemotePolygonsRepository
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.features.splash.usecase.ManagerSyncTask
import via.rider.features.splash.usecase.RemoteShareConfigurationsRepository
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.eventbus.EventPublisher
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.location.CityDetails
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.error.AuthError
import via.rider.frontend.response.FeatureTogglesResponse
import via.rider.frontend.response.GetAccountResponse
import via.rider.frontend.response.GetCityResponse
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.frontend.response.GetShareConfigurationsResponse
import via.rider.frontend.response.ServiceAreaResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.ShareConfigurationRepository
import via.rider.util.CityConfigSynchronizer
import via.rider.util.CityConfigSynchronizer.CityConfigListener
import via.rider.util.DeviceInfo

/**
 * Most dependencies are internal rather than private, and the account closure class reads
 * accountManager through this use case.
 */
class UpdateCityUseCase(
    internal val riderConfigurationRepository: LocalRiderConfigurationRepository,
    internal val featureToggleRepository: LocalFeatureToggleRepository,
    internal val remoteFeatureTogglesRepository: FeatureTogglesRepository,
    internal val credentialsRepository: CredentialsRepository,
    internal val shareConfigurationRepository: ShareConfigurationRepository,
    private val cityRepository: CityManager,
    internal val polygonsUpdateDelegate: PolygonsViewModelState,
    internal val serviceAreaMapper: ServiceAreaResponseMapper,
    private val clientUtil: DeviceInfo,
    internal val busProvider: EventPublisher,
    internal val remoteRiderConfigurationRepository: RiderConfigRepository,
    internal val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    internal val remotePolygonsRepository: RemotePolygonsRepository,
    internal val localPolygonsRepository: LocalPolygonsRepository,
    internal val subServiceSelectorRepository: SubServiceRepository,
    internal val accountManager: AccountDataSource,
    internal val remoteShareConfigurationsRepository: RemoteShareConfigurationsRepository,
    internal val refreshPlusOneAndInitUseCase: ManagerSyncTask,
    private val remoteCityRepository: RemoteCityRepository
) {

    internal val logger: ViaLogger = ViaLogger.getLogger(UpdateCityUseCase::class.java)

    private fun saveCityInfo(response: GetCityResponse) {
        cityRepository.setCityInfo(response.cityInfo)
    }

    fun updateCityConfigurations(
        currentCityId: Long,
        updatedCity: CityDetails?,
        isMenuExist: Boolean,
        isAuthorizationFlow: Boolean,
        listener: CityConfigListener?,
    ) {
        // Absent credentials become null, so the synchronizer receives a nullable WhoAmI rather
        // than an Optional.
        val whoAmI: WhoAmI? = credentialsRepository.credentials.orElse(null)
        val clientInfo = clientUtil.createClientInfo()
        CityConfigSynchronizer.syncCityConfigurations(
            whoAmI,
            clientInfo,
            currentCityId,
            updatedCity?.cityId,
            object : CityConfigListener {
                // Each callback below first stores or publishes its response and only then
                // forwards it, so the optional outer listener always sees already-saved state.
                override fun onShareConfigurations(response: GetShareConfigurationsResponse) {
                    shareConfigurationRepository.save(response)
                    listener?.onShareConfigurations(response)
                }

                override fun onRiderConfiguration(response: GetRiderConfigurationResponse) {
                    riderConfigurationRepository.save(response)
                    listener?.onRiderConfiguration(response)
                }

                // Service-area errors are only forwarded; nothing is stored or cleared locally.
                override fun onServiceAreasError(apiError: APIError?) {
                    listener?.onServiceAreasError(apiError)
                }

                override fun onAccount(response: GetAccountResponse) {
                    // The account response is posted on the event bus for other subscribers before
                    // the caller's listener is told.
                    busProvider.post(response)
                    listener?.onAccount(response)
                }

                override fun onServiceAreas(response: ServiceAreaResponse) {
                    val serviceAreaModel = serviceAreaMapper.invoke(response)
                    // Setting this state value hands the mapped service-area model to whatever
                    // observes polygonsUpdateDelegate.
                    polygonsUpdateDelegate.serviceAreaModelState.value = serviceAreaModel
                    listener?.onServiceAreas(response)
                }

                override fun onFeatureToggles(response: FeatureTogglesResponse) {
                    featureToggleRepository.save(response)
                    listener?.onFeatureToggles(response)
                }

                // onAllRetriesFailed runs only for a non-auth error whose retries are finished.
                // For example, an AuthError with finished retries and a non-auth error still
                // retrying are both just forwarded.
                override fun onRiderConfigurationError(apiError: APIError) {
                    if (apiError !is AuthError
                        && apiError.isFinishedRetries
                    ) {
                        riderConfigurationRepository.onAllRetriesFailed()
                    }
                    listener?.onRiderConfigurationError(apiError)
                }
            },
            isMenuExist,
            isAuthorizationFlow,
            null,
        )
    }

    suspend fun syncConfigurationsForCity(
        validCity: CityDetails,
        isAuthorizationFlow: Boolean
    ): Result<Unit> {
        // The start time is handed to the closure rather than used here.
        val startTime = System.currentTimeMillis()
        logger.info("Starting city configurations update for cityId: ${validCity.cityId}")
        // The transaction's operation is the flag as text, "true" or "false", so both flows are
        // tracked separately.
        val span = Sentry.startTransaction(
            "syncConfigurationsForCity",
            isAuthorizationFlow.toString()
        )
        return runCatching {
            // The closure object is the suspend block, so the caller suspends until the closure
            // has finished on the IO dispatcher. An exception it throws is caught by runCatching
            // above.
            withContext(
                Dispatchers.IO,
                UpdateCityUseCaseSyncConfigurationsForCityResultClosure1x1(
                    validCity, this@UpdateCityUseCase,
                    isAuthorizationFlow, startTime
                )
            )
            // The closure's return value is dropped, so callers only learn success or failure.
            Unit
        }.onFailure {
            logger.info("City configurations failed to update")
        }.also {
            // The transaction is finished after both success and failure, since also runs on
            // either Result.
            span.finish()
        }
    }

    suspend fun updateCityByLocation(location: ViaLatLng): Result<GetCityResponse> {
        return runCatching {
            // With no stored city, the fallback constant stands in as the previous id, so a newly
            // resolved city is compared against it.
            val previousCityId: Long = cityRepository.getCurrentCityInfo()?.cityId
                ?: RiderConsts.StatusCodes.codeNegativeOne
            // A failed lookup throws here, so the city info is neither saved nor synced and the
            // failure becomes the returned Result.
            val response = remoteCityRepository.getCity(location).getOrThrow()
            // Saving happens before the sync, so the new city is stored even when its
            // configuration sync fails.
            saveCityInfo(response)
            val validCityId = response.cityInfo.cityId
            // Configurations are only re-synced when the resolved city differs from the stored one
            if (validCityId != previousCityId) {
                // The sync's Result is not checked, so a failed sync still yields a successful
                // Result with the city response.
                syncConfigurationsForCity(response.cityInfo, isAuthorizationFlow = false)
            }
            response
        }
    }

}
