/*
 * Runs a periodic background job that force-downloads the Flexity reader config and then runs the
 * force-update check. The repository calls schedulePeriodicRefresh after each server fetch, so
 * every successful run reschedules its own interval from the freshly fetched toggle. The work is
 * enqueued under one unique name, so a single refresh schedule is kept.
 */
package via.rider.features.flexity_reader

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import via.rider.AppEntryPoint
import via.rider.features.force_update.use_case.ForceUpdateCheckUseCase
import via.rider.infra.logging.ViaLogger
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

@HiltWorker
class RefreshFlexityReaderConfigWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository,
    private val forceUpdateCheckUseCase: ForceUpdateCheckUseCase,
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            logger.info("doWork()")
            // Bypasses both caches so the stored config is replaced.
            val result = flexityReaderConfigRepository.loadConfig(forceDownload = true)
            // Runs whether or not the load succeeded; only the load outcome decides the worker
            // result.
            forceUpdateCheckUseCase.execute()
            if (result.isSuccess) Result.success() else Result.failure()
        }
    }

    companion object {
        private const val RIDER_FLEXITY_READER_CONFIG_REFRESH =
            "via.rider.repository.RIDER_FLEXITY_READER_CONFIG_REFRESH"
        private val logger = ViaLogger.getLogger(RefreshFlexityReaderConfigWorker::class.java)

        fun schedulePeriodicRefresh(isForceUpdateEnabled: Boolean) {
            logger.info("schedulePeriodicConfigRefresh()")
            // For example, enabled gives 7200 seconds and disabled gives 86400.
            val interval = if (isForceUpdateEnabled) {
                2.hours.inWholeSeconds
            } else {
                1.days.inWholeSeconds
            }
            val workRequest = PeriodicWorkRequestBuilder<RefreshFlexityReaderConfigWorker>(
                interval,
                TimeUnit.SECONDS,
            ).setInitialDelay(interval, TimeUnit.SECONDS).build()
            AppEntryPoint.getInstance().workManager
                .enqueueUniquePeriodicWork(
                    RIDER_FLEXITY_READER_CONFIG_REFRESH,
                    ExistingPeriodicWorkPolicy.UPDATE,
                    workRequest,
                )
        }
    }
}
