/*
 * Runs the feature toggles use case once and maps its Kotlin Result to WorkManager success or
 * failure. The use case is taken from an entry point when the worker is built.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint

@HiltWorker
class GetFeatureTogglesWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted private val workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    private val featureTogglesEntryPoint =
        FeatureTogglesEntryPoint.getEntryPoint()

    private val featureTogglesUseCase = featureTogglesEntryPoint.getFeatureTogglesUseCase()

    override suspend fun doWork(): Result {
        // Any value inside the result is discarded, and only isSuccess decides the outcome
        // reported to WorkManager.
        val result = featureTogglesUseCase()
        return if (result.isSuccess) {
            Result.success()
        } else {
            Result.failure()
        }
    }
}
