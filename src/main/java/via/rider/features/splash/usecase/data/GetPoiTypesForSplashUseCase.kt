/*
 * Handles the splash step for POI types. Normally the work is scheduled on a worker and the splash
 * goes on at once. Only a forced call loads the types in place and returns that load's result. Any
 * exception is logged and reported, and the method returns false.
 */
package via.rider.features.splash.usecase.data

import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.logging.ViaLogger

class GetPoiTypesForSplashUseCase(
    private val poiTypesUseCase: GetPoiTypesUseCase,
    private val workerTriggerUseCase: SplashWorkScheduler
) {
    private val logger = ViaLogger.getLogger(GetPoiTypesForSplashUseCase::class.java)

    /** @return `true` when the load is left to a worker, otherwise the use case's result; `false` on failure */
    suspend fun execute(forceCall: Boolean): Boolean {
        return try {
            if (!forceCall) {
                workerTriggerUseCase.enqueueWorker(SplashWorkerType.PoiTypesWorkerType)
                true
            } else {
                // Unlike the worker path, this waits for the load and returns its Boolean as-is.
                poiTypesUseCase.execute(retryForever = false, forceFreshData = true)
            }
        } catch (e: Exception) {
            logger.warning("Failed loading POI Types")
            // The exception goes to the shared handler in addition to the warning above, which
            // does not include it.
            ExceptionHandlerWrapper.getInstance().logException(e)
            false
        }
    }
}
