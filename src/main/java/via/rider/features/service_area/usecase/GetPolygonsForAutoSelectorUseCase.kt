/*
 * Returns the polygon response used for auto selection, from a local holder when it has one,
 * unless the caller forces the network. A cache hit also enqueues a background worker and returns
 * the cached copy at once; a network fetch is filtered by the account's active sub-service types,
 * and a success is saved into the holder.
 */
package via.rider.features.service_area.usecase

import via.rider.account.data_manager.AccountDataSource
import via.rider.features.service_area.repo.polygons.PolygonsStateHolder
import via.rider.features.service_area.repo.polygons.RemotePolygonsRepository
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.frontend.response.ServiceAreaResponse

class GetPolygonsForAutoSelectorUseCase(
    private val remotePolygonsRepository: RemotePolygonsRepository,
    private val localAutoSelectorPolygonsRepository: PolygonsStateHolder,
    private val workerTriggerUseCase: SplashWorkScheduler,
    private val accountManager: AccountDataSource,
) {

    private fun getActiveSubServiceTypes(): List<String> {
        // No account yet means an empty type list, and sub-services without a type are dropped.
        val currentAccount = accountManager.data.value
        return currentAccount
            ?.activeSubServices
            ?.mapNotNull { it.type }
            ?: emptyList()
    }

    private fun hasLocalPolygons(): Boolean = localAutoSelectorPolygonsRepository.isCached()

    suspend fun execute(forceNetwork: Boolean): ServiceAreaResponse? {
        if (!forceNetwork && hasLocalPolygons()) {
            workerTriggerUseCase.enqueueWorker(SplashWorkerType.AutoSelectorPolygonsWorkerType)
            return localAutoSelectorPolygonsRepository.getCachedResponse()
        }
        val activeSubServices = getActiveSubServiceTypes()
        // A failure yields null and leaves the holder unchanged.
        return remotePolygonsRepository.getPolygonsForAutoSelector(activeSubServices).onSuccess { response ->
            localAutoSelectorPolygonsRepository.saveResponse(response)
        }.getOrNull()
    }
}
