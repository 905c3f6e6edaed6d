package via.rider.features.splash.usecase

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import via.rider.features.splash.usecase.workers.GetAccountWorker
import via.rider.features.splash.usecase.workers.GetAutoSelectorPolygonsWorker
import via.rider.features.splash.usecase.workers.GetCityWorker
import via.rider.features.splash.usecase.workers.GetFeatureTogglesWorker
import via.rider.features.splash.usecase.workers.GetPoiTypesWorker
import via.rider.features.splash.usecase.workers.GetPolygonsWorker
import via.rider.features.splash.usecase.workers.GetRiderConfigurationWorker

class SplashWorkScheduler(
    private val workManager: WorkManager,
) {
    /**
     * Each worker type is enqueued under its own unique name with KEEP, so while a worker of that
     * type is pending or running, enqueuing the same type again is ignored. For example, enqueuing
     * CityWorkerType twice straight away runs the city worker only once.
     */
    fun enqueueWorker(workerType: SplashWorkerType) {
        workManager
            .enqueueUniqueWork(
                workerType.getWorkerClass().name,
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest
                    .Builder(workerType.getWorkerClass())
                    .build(),
            )
    }

    /**
     * Exhaustive over the sealed type, so adding a worker type fails compilation until it is
     * mapped here.
     */
    private fun SplashWorkerType.getWorkerClass() =
        when (this) {
            SplashWorkerType.CityWorkerType -> GetCityWorker::class.java
            SplashWorkerType.RiderConfigurationWorkerType -> GetRiderConfigurationWorker::class.java
            SplashWorkerType.FeatureTogglesWorkerType -> GetFeatureTogglesWorker::class.java
            SplashWorkerType.AccountWorkerType -> GetAccountWorker::class.java
            SplashWorkerType.PoiTypesWorkerType -> GetPoiTypesWorker::class.java
            SplashWorkerType.PolygonsWorkerType -> GetPolygonsWorker::class.java
            SplashWorkerType.AutoSelectorPolygonsWorkerType -> GetAutoSelectorPolygonsWorker::class.java
        }
}
