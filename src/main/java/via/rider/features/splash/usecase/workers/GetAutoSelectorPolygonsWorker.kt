/*
 * Reads the account already held in memory and collects the type of each active sub-service. It
 * then fetches auto-selector polygons for those types and saves the response in the polygon cache.
 * If the account or its active sub-services are missing, the worker fails without any network
 * call.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.service_area.module.PolygonsEntryPoint

class GetAutoSelectorPolygonsWorker(
    private val context: Context,
    private val workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    private val serviceAreaEntryPoint = PolygonsEntryPoint.getDefaultInstance()
    private val polygonsRepository = serviceAreaEntryPoint.getRemotePolygonsRepository()
    private val polygonsStore = serviceAreaEntryPoint.getCachePolygonsDataSource()
    private val accountDataManager = AccountDataSource.get()

    override suspend fun doWork(): Result {
        // Takes only the current value and does not wait for account data to arrive, so this must
        // run after the account is loaded.
        val account = accountDataManager.data.value ?: return Result.failure()
        val activeServices = account.activeSubServices ?: return Result.failure()
        val typeParams = mutableListOf<String>()

        // Sub-services with a null type are skipped, so the list can be empty, and an empty list
        // is still sent to the repository.
        for (subService in activeServices) {
            subService.type?.let { typeParams.add(it) }
        }

        val polygonsResult = polygonsRepository.getPolygonsForAutoSelector(typeParams)

        return if (polygonsResult.isSuccess) {
            // getOrThrow cannot throw here, because isSuccess was checked just before.
            polygonsStore.saveResponse(polygonsResult.getOrThrow())
            Result.success()
        } else {
            Result.failure()
        }
    }
}
