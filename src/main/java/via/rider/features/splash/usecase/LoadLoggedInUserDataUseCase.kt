/*
 * Loads the data the splash screen needs for a signed-in rider and decides which sub-service flow
 * to start with. execute reads the current location, starts one background request at once, then
 * loads the account. Only when the account load succeeds and credentials exist does it go on. It
 * then fetches auto-selector polygons for riders with several active sub-services, collects the
 * sub-services at the location and asks initSubServiceFlowTypeUseCase for the flow type.
 * performBlockingRequests adds requests, chosen by flow type, that execute awaits, and
 * performNonBlockingRequests then starts three more.
 */
package via.rider.features.splash.usecase

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.service_area.mapper.ServiceAreaResponseMapper
import via.rider.features.splash.usecase.data.LeanplumVariablesStarter
import via.rider.features.splash.usecase.data.SeasonalConfigLoader
import via.rider.features.subservices.usecase.InitSubServiceFlowTypeUseCase
import via.rider.features.subservices.usecase.findSubServicesForPolygons
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.frontend.entity.rider.services.hasMultipleActiveSubServices
import via.rider.frontend.response.ServiceAreaResponse
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository

class LoadLoggedInUserDataUseCase(
    internal val context: Context,
    internal val loadAppDataContainer: SplashDependencies,
    internal val getSeasonalTheme: SeasonalConfigLoader,
    internal val getLeanplumVariables: LeanplumVariablesStarter,
    internal val accountManager: AccountDataSource,
    internal val initSubServiceFlowTypeUseCase: InitSubServiceFlowTypeUseCase,
    private val serviceAreaFromNetworkMapper: ServiceAreaResponseMapper,
    internal val heartbeatInfoRepository: HeartBeatManager,
    internal val credentialsRepository: CredentialsRepository
) {

    companion object {
        internal val logger = ViaLogger.getLogger(LoadLoggedInUserDataUseCase::class.java)
    }

    /**
     * Adds to the caller's set the sub-services that findSubServicesForPolygons picks for the
     * mapped polygons and userLocation. The set is left untouched when the account lacks multiple
     * active sub-services or the location is null, though the response is still mapped. Account
     * data is reread here rather than passed in.
     */
    internal fun collectSubServicesInLocation(
        response: ServiceAreaResponse,
        userLocation: ViaLatLng?,
        subservicesInUserLocation: MutableSet<String>
    ) {
        val allRiderPolygons = serviceAreaFromNetworkMapper.invoke(response).polygonList
        val accountData = accountManager.data.value
        val activeSubServices = accountData?.activeSubServices

        // A null account or null sub-service list is treated as empty, so the lookup is skipped.
        if ((activeSubServices ?: emptyList()).hasMultipleActiveSubServices()) {
            if (userLocation != null) {
                subservicesInUserLocation += (findSubServicesForPolygons(
                    polygonList = allRiderPolygons,
                    userLocation = userLocation
                ))
            }
        }
    }

    /**
     * force defaults to true and reaches the service-area fetch and performBlockingRequests.
     * Because the body is a coroutineScope, execute returns only after every child it started has
     * completed, including the non-blocking launches.
     */
    suspend fun execute(
        force: Boolean = true
    ): SubServiceFlowBase = coroutineScope {
        logger.debug("Fetching location data")
        val currentLocation = loadAppDataContainer.locationProvider
                .getCurrentLocation()?.toViaLatLng()

        // Started before the account load so both run in parallel; it is awaited in both branches
        // below.
        val flexityDataDeferred = async(
            Dispatchers.IO,
            block = LoadLoggedInUserDataUseCaseExecuteFlexityDataDeferredClosure2x1(this@LoadLoggedInUserDataUseCase)
        )

        logger.debug("Fetching account data")
        val accountDataSuccess = loadAppDataContainer.getAccount
            .execute()

        // Both a successful request and a non-null stored account are required, so a reported
        // success with no stored data still takes the failure branch.
        val isAccountLoaded = accountDataSuccess && accountManager.data.value != null
        val hasCredentials = credentialsRepository.credentials.isPresent
        if (isAccountLoaded && hasCredentials) {
            val subServicesInNetworkLocation = mutableSetOf<String>()

            val accountData = accountManager.data.value
            val activeSubServices = accountData?.activeSubServices

            // For single-sub-service riders the polygon fetch is skipped and determineFlowType
            // receives an empty set.
            if (accountData != null && activeSubServices != null &&
                activeSubServices.hasMultipleActiveSubServices()
            ) {
                logger.debug("Fetching auto selector polygons")
                val serviceAreaV2Response = fetchServiceArea(
                    forceCall = force
                )
                serviceAreaV2Response?.let {
                    collectSubServicesInLocation(
                        serviceAreaV2Response,
                        currentLocation,
                        subservicesInUserLocation = subServicesInNetworkLocation
                    )
                }
            }


            // The heartbeat request starts before the flow type is known and joins the already
            // running background request in the awaited list.
            val blockingRequests = listOf(
                async(
                    Dispatchers.IO,
                    block = LoadLoggedInUserDataUseCaseExecuteHeartbeatInfoDeferredClosure2x1(this@LoadLoggedInUserDataUseCase)
                ),
                flexityDataDeferred
            )

            val currentFlowType = initSubServiceFlowTypeUseCase.determineFlowType(
                subservicesInUserLocation = subServicesInNetworkLocation,
                activeSubService = accountManager.data.value?.activeSubServices ?: emptyList(),
                userLocation = currentLocation
            )
            logger.debug("SubServiceFlowType is $currentFlowType")
            // awaitAll suspends until every deferred completes and rethrows the first failure,
            // which cancels this scope and propagates out of execute.
            performBlockingRequests(
                blockingRequests,
                currentFlowType,
                force,
                this
            ).awaitAll()
            logger.debug("await completed")

            val subServiceFlow = DefaultSubServiceFlow(currentFlowType)

            // Runs only after the blocking requests finish; its own coroutineScope keeps execute
            // from returning until its three launches end.
            performNonBlockingRequests()

            subServiceFlow
        } else {
            // The failure path still waits for the early background request before returning
            // FailedSplashDataResult.
            flexityDataDeferred.await()
            FailedSplashDataResult
        }
    }

    /**
     * Runs execute on the IO dispatcher with force left at true and calls callback on that same IO
     * context. The returned Job allows cancellation.
     */
    fun executeJ(
        scope: CoroutineScope,
        callback: (SubServiceFlowBase) -> Unit
    ) = scope.launch(Dispatchers.IO) {
        callback(execute())
    }

    internal suspend fun performNonBlockingRequests() {
        coroutineScope {
            launch(
                Dispatchers.IO,
                block = LoadLoggedInUserDataUseCasePerformNonBlockingRequestsClosure2x1(this@LoadLoggedInUserDataUseCase)
            )
            launch(
                Dispatchers.IO,
                block = LoadLoggedInUserDataUseCasePerformNonBlockingRequestsClosure2x2(this@LoadLoggedInUserDataUseCase)
            )
            launch(
                Dispatchers.IO,
                block = LoadLoggedInUserDataUseCasePerformNonBlockingRequestsClosure2x3(this@LoadLoggedInUserDataUseCase)
            )
        }
    }

    /**
     * Returns a copy of blockingRequests plus any requests chosen for the flow type. forceCall is
     * true for SubServiceFirstItemSelected even when force is false. Example: force=false with
     * SubServiceAlreadySelected gives forceCall=false and adds nothing, while force=false with
     * SubServiceFirstItemSelected gives forceCall=true and adds three deferreds.
     */
    internal suspend fun performBlockingRequests(
        blockingRequests: List<Deferred<Any?>>,
        currentFlowType: SubServiceFlowType,
        force: Boolean,
        scope: CoroutineScope
    ): List<Deferred<Any?>> {
        val result = mutableListOf<Deferred<Any?>>().apply { addAll(blockingRequests) }
        val forceCall = currentFlowType == SubServiceFlowType.SubServiceFirstItemSelected
                || force

        when (currentFlowType) {
            SubServiceFlowType.None,
            SubServiceFlowType.SubServiceFirstItemSelected,
            SubServiceFlowType.SubServiceAlreadySelected -> {
                // coroutineScope suspends until all three asyncs finish, so these requests have
                // completed before the branch continues, whether or not they are added to result.
                val requestDeferred = coroutineScope {
                    listOf(
                        async(
                            Dispatchers.IO,
                            block = LoadLoggedInUserDataUseCasePerformBlockingRequestsRequestDeferredClosure1x1(
                                this@LoadLoggedInUserDataUseCase,
                                forceCall
                            )
                        ),
                        async(
                            Dispatchers.IO,
                            block = LoadLoggedInUserDataUseCasePerformBlockingRequestsRequestDeferredClosure1x2(
                                this@LoadLoggedInUserDataUseCase,
                                forceCall
                            )
                        ),
                        async(
                            Dispatchers.IO,
                            block = LoadLoggedInUserDataUseCasePerformBlockingRequestsRequestDeferredClosure1x3(
                                this@LoadLoggedInUserDataUseCase
                            )
                        )
                    )
                }

                // Only wait for these requests when the first item was selected or a refresh is forced
                if (currentFlowType == SubServiceFlowType.SubServiceFirstItemSelected || force) {
                    result.addAll(requestDeferred)
                }
            }

            SubServiceFlowType.SubserviceManualSelection -> {
                // Started in the passed scope rather than a nested coroutineScope, so it runs
                // concurrently and is only awaited through execute's awaitAll. It keeps the
                // scope's dispatcher instead of switching to IO.
                result.add(scope.async {
                    logger.debug("Fetching rider configuration for manual selection")
                    fetchRiderConfiguration(forceCall)
                })
            }

            else -> {}
        }

        return result
    }

    /**
     * A null response makes execute skip collecting sub-services, leaving the flow type to be
     * decided from the account and location alone.
     */
    internal suspend fun fetchServiceArea(
        forceCall: Boolean
    ): ServiceAreaResponse? = loadAppDataContainer.getPolygonsForAutoSelectorUseCase.execute(forceCall)

    internal suspend fun fetchFeatureToggles(
        forceCall: Boolean
    ): Boolean = loadAppDataContainer.getFeatureToggles.ensureFeatureToggles(forceCall)

    internal suspend fun fetchPolygons() {
        loadAppDataContainer.getPolygonsUseCase.loadPolygonsForSplash()
    }

    /**
     * The result of ensureRiderConfiguration is discarded, so the manual-selection deferred
     * completes with Unit and only its completion or failure matters.
     */
    internal suspend fun fetchRiderConfiguration(
        forceCall: Boolean
    ) {
        loadAppDataContainer.getRiderConfiguration.ensureRiderConfiguration(forceCall)
    }
}
