/*
 * Runs as a background job that calls the polygon use case and turns the outcome into a
 * WorkManager result. The use case comes from the entry point, which is resolved when the worker
 * is constructed, so that lookup happens before doWork runs.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import via.rider.features.service_area.module.PolygonsEntryPoint
import via.rider.features.splash.usecase.GetAndCachePolygonsUseCase
import via.rider.infra.logging.ViaLogger

@HiltWorker
class GetPolygonsWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted private val workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    // Dependencies are taken from the entry point instead of being injected into the constructor.
    private val entryPoint: PolygonsEntryPoint = PolygonsEntryPoint.fromContext()
    private val getAndCachePolygonsUseCase: GetAndCachePolygonsUseCase = entryPoint.getCacheAndFetchPolygonsUseCase()
    private val logger = ViaLogger.getLogger(GetPolygonsWorker::class.java)

    override suspend fun doWork(): Result {
        logger.info("GetPolygonsWorker: send getPolygons request")
        val result = getAndCachePolygonsUseCase()
        // Any unsuccessful outcome becomes failure rather than retry, so WorkManager does not
        // reschedule this request by itself.
        return if (result.isSuccess) {
            Result.success()
        } else {
            Result.failure()
        }
    }
}
