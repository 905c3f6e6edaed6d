/*
 * Runs as a background job that calls the rider configuration use case and turns its success flag
 * into a WorkManager result. The use case is resolved from the entry point at construction time,
 * before doWork runs.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import via.rider.features.splash.usecase.GetAndCacheRiderConfigurationUseCase
import via.rider.features.splash.usecase.entry_points.RiderConfigurationEntryPoint

@HiltWorker
class GetRiderConfigurationWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted private val workerParams: WorkerParameters,

) : CoroutineWorker(context, workerParams) {

    // Dependencies are taken from the entry point instead of being injected into the constructor.
    private val entryPoint: RiderConfigurationEntryPoint = RiderConfigurationEntryPoint.getEntryPoint()
    private val getAndCacheRiderConfigurationUseCase: GetAndCacheRiderConfigurationUseCase =
        entryPoint.getRiderConfigurationUseCase()

    override suspend fun doWork(): Result {
        val result = getAndCacheRiderConfigurationUseCase()
        // An unsuccessful result gives failure, not retry, so WorkManager does not rerun the
        // request. No logging happens on either branch.
        return if (result.isSuccess) {
            Result.success()
        } else {
            Result.failure()
        }
    }
}
