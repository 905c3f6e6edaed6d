/*
 * Makes sure a current city is cached. If the stored city is still valid, the worker succeeds at
 * once. Otherwise it resolves the device location, passing in the cached city info, asks the
 * server for the city at that point and saves the returned city info. Any exception during lookup,
 * fetch or save is logged as a warning and ends the work as failed.
 */
package via.rider.features.splash.usecase.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import via.rider.features.splash.usecase.entry_points.CityCommonRepositoryEntryPoint
import via.rider.infra.logging.ViaLogger
import via.rider.util.LocationProvider
import via.rider.util.MapGeoUtils

@HiltWorker
class GetCityWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted private val workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    private val cityEntryPoint =
        CityCommonRepositoryEntryPoint.getEntryPoint()

    private val cityRepository = cityEntryPoint.getCommonRepository()
    private val cityStore = cityEntryPoint.getCityRepository()

    override suspend fun doWork(): Result {
        LOGGER.debug("started")
        // A valid cache skips the location lookup and the network call entirely, so repeated runs
        // cost little.
        if (cityStore.isValid()) {
            return Result.success()
        }

        try {
            val locationProvider = LocationProvider.getInstance()
            val location = MapGeoUtils.resolveCurrentLocation(
                locationProvider,
                cityStore.getCurrentCityInfo()
            )

            LOGGER.debug("fetched location")
            val response = cityRepository.fetchCityFor(location)
            LOGGER.debug("got city from server")
            // The cache is written only after the server responds, so a failed fetch leaves the
            // previous city info in place.
            cityStore.setCityInfo(response.cityInfo)
            LOGGER.debug("saved city locally")
            return Result.success()
        } catch (exception: Exception) {
            LOGGER.debug("Something happened")
            // Only the exception's string form is logged, without its stack trace.
            LOGGER.warning(exception.toString())
            return Result.failure()
        }
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(GetCityWorker::class.java)
    }
}
