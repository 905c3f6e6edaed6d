/*
 * Supplies service-area polygons, either from a local cache or from the remote repository, and
 * stores each successful remote result in the local cache with the saved sub-service id. Both
 * suspending entry points first wait, outside the lock, until a sub-service is chosen when several
 * are active. They then take one shared mutex, so cache checks and fetches never interleave.
 * Callback-style callers go through runOnCoroutine, which launches a closure on the main
 * dispatcher and reports through the success or failure callbacks.
 */
package via.rider.features.service_area.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.features.service_area.repo.polygons.RemotePolygonsRepository
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.ServiceAreaResponse
import via.rider.infra.logging.ViaLogger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GetPolygonsUseCase(
    private val remotePolygonsRepository: RemotePolygonsRepository,
    private val localPolygonsRepository: LocalPolygonsRepository,
    private val workerTriggerUseCase: SplashWorkScheduler,
    internal val subServiceRepository: SubServiceRepository
) {

    companion object {
        /**
         * Held in the companion, so every instance of the use case shares this one lock.
         */
        private val mutex = Mutex()
        private val logger: ViaLogger = ViaLogger.getLogger(this::class.java)
    }

    private fun hasLocalCache(): Boolean = localPolygonsRepository.isCacheFresh()

    private suspend fun waitForSelectedSubServiceIfNeeded() {
        // coroutineScope makes the launched child part of this call, and the call returns only
        // after that child finishes.
        coroutineScope {
            // The caller stays suspended until the continuation is resumed. That happens at once
            // when a sub-service id is saved or at most one sub-service is active, with a missing
            // list counted as zero. Otherwise it waits for the launched child to resume it; for
            // example, two active and none saved means waiting.
            suspendCoroutine<Unit> { continuation ->
                if (subServiceRepository.getSavedSubServiceId() == null &&
                    (AccountDataSource.get().data.value?.activeSubServices?.size ?: 0) > 1
                ) {
                    // the continuation is handed to a child coroutine
                    launch(
                        block = GetPolygonsUseCaseWaitForSelectedSubServiceIfNeededClosure2x1x1(
                            this@GetPolygonsUseCase,
                            continuation
                        )
                    )
                } else {
                    continuation.resume(Unit)
                }
            }
        }
    }

    suspend fun getFromNetworkOrRecentCache(forceNetwork: Boolean): ServiceAreaResponse? {
        waitForSelectedSubServiceIfNeeded()
        // The freshness check and the fetch both run under the lock, so a later caller sees the
        // cache written by the one before it.
        return mutex.withLock {
            if (!forceNetwork && hasLocalCache()) {
                logger.info("GetPolygonsUseCase return data from cache")
                localPolygonsRepository.getCachedPolygons()
            } else {
                val subServiceId = subServiceRepository.getSavedSubServiceId()
                // With no saved id, the list is empty.
                val subServiceIds = listOfNotNull(subServiceId)

                remotePolygonsRepository.getPolygons(subservices = subServiceIds)
                    .onSuccess { response ->
                        localPolygonsRepository.cachePolygons(response, subServiceId)
                        logger.info("GetPolygonsUseCase return data from remote repository")
                        // Leaves the locked block with the response, so the null below is the
                        // result only when the fetch did not succeed.
                        return@withLock response
                    }
                    .onFailure {
                        logger.info("GetPolygonsUseCase get error from remote repository")
                    }
                null
            }
        }
    }

    suspend fun loadPolygonsForSplash() {
        waitForSelectedSubServiceIfNeeded()
        mutex.withLock {
            // Any cached value counts here, fresh or not; in that case the worker is enqueued and
            // no network call is made.
            if (localPolygonsRepository.getCachedPolygons() != null) {
                workerTriggerUseCase.enqueueWorker(SplashWorkerType.PolygonsWorkerType)
                logger.info("GetPolygonsUseCase return data from cache")
                localPolygonsRepository.getCachedPolygons()
            } else {
                val subServiceId = subServiceRepository.getSavedSubServiceId()
                val subServiceIds = listOfNotNull(subServiceId)
                remotePolygonsRepository.getPolygons(subservices = subServiceIds)
                    .onSuccess { response ->
                        localPolygonsRepository.cachePolygons(response, subServiceId)
                        logger.info("GetPolygonsUseCase return data from remote repository")
                    }
                    .onFailure {

                        logger.info("GetPolygonsUseCase get error from remote repository")
                    }
            }
        }
    }

    fun loadPolygons(
        onSuccess: ((ApiResult.Success<ServiceAreaResponse>) -> Unit)?,
        onFailed: ((ApiResult.Failure<ServiceAreaResponse>) -> Unit)?
    ) = runOnCoroutine(onSuccess, onFailed)

    fun runOnCoroutine(
        onSuccess: ((ApiResult.Success<ServiceAreaResponse>) -> Unit)?,
        onFailed: ((ApiResult.Failure<ServiceAreaResponse>) -> Unit)?,
        forceNetwork: Boolean = true
    ) {
        // Starts a new coroutine on the main dispatcher and returns at once; results arrive only
        // through the callbacks.
        CoroutineScope(Dispatchers.Main).launch(
            block = GetPolygonsUseCaseRunOnCoroutineClosure(onSuccess, onFailed, this, forceNetwork)
        )
    }
}
