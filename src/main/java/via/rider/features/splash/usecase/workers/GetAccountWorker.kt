/*
 * This WorkManager job runs the account fetch-and-cache use case once and maps the Kotlin Result
 * it returns to WorkManager success or failure. The use case comes from an entry point when the
 * worker is constructed, not from the assisted constructor parameters.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import via.rider.features.splash.usecase.entry_points.GetAndCacheAccountEntryPoint
import via.rider.infra.logging.ViaLogger

@HiltWorker
class GetAccountWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted private val workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    /**
     * Resolved at construction, so every new worker instance looks up the entry point before
     * doWork runs.
     */
    private val accountEntryPoint =
        GetAndCacheAccountEntryPoint.getEntryPoint()

    private val getAndCacheAccountUseCase = accountEntryPoint.getAccountUseCase()

    override suspend fun doWork(): Result {
        LOGGER.debug("started")

        val result = getAndCacheAccountUseCase()

        return if (result.isSuccess) {
            LOGGER.debug("Account data fetched and saved")
            Result.success()
        } else {
            LOGGER.debug("Account data fetching encountered an error")
            // This reports failure rather than retry, so WorkManager does not rerun this job, and
            // any work chained after it is marked failed too.
            Result.failure()
        }
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(GetAccountWorker::class.java)
    }
}
