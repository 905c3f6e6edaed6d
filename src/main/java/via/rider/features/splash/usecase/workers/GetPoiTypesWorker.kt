/*
 * Runs as a background job that refreshes the cached POI types only when the local copy is no
 * longer valid. The validity check and the fetch both use objects taken from the entry point while
 * the worker is being built. Any exception inside doWork ends the job as a failure.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.splash.usecase.entry_points.PoiEntryPoint
import via.rider.infra.logging.ViaLogger

@HiltWorker
class GetPoiTypesWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted private val workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    // Dependencies are taken from the entry point instead of being injected into the constructor.
    private val entryPoint: PoiEntryPoint = PoiEntryPoint.getEntryPoint()
    private val getPoiTypesUseCase: GetPoiTypesUseCase = entryPoint.getPoiTypesUseCase()
    override suspend fun doWork(): Result {
        logger.info("doWork()")
        return try {
            // A valid local copy ends the job early as a success, and the use case is not called
            // at all.
            if (entryPoint.getPoiTypesLocalRepository().isValid()) {
                logger.info("POI Types fetch skipped")
                return Result.success()
            }
            logger.debug("Fetching POI Types")
            getPoiTypesUseCase.execute(false, forceFreshData = true)
            logger.debug("POI Types fetched")
            Result.success()
        } catch (e: Exception) {
            logger.debug("Fetching POI Types failed")
            Result.failure()
        }
    }

    /**
     * Kept in the companion so every instance of this worker shares one logger.
     */
    companion object {
        private val logger = ViaLogger.getLogger(GetPoiTypesWorker::class.java)
    }
}
