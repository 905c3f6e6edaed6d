/*
 * Resolves the rider's city during splash and returns whether a city is available. A cached city
 * that is present and valid is kept, and its refresh is left to a scheduled worker. If there is no
 * valid cached city, or the caller forces a call, the city is fetched for the given location and
 * stored in the city manager. Any exception yields false.
 */
package via.rider.features.splash.usecase.data

import via.rider.RiderConsts
import via.rider.features.city.CityManager
import via.rider.features.common.repository.CityLocationRepository
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.logging.ViaLogger

class GetCityForSplashUseCase(
    private val cityManager: CityManager,
    private val cityRepository: CityLocationRepository,
    private val workerTriggerUseCase: SplashWorkScheduler
) {

    private val logger = ViaLogger.getLogger(GetCityForSplashUseCase::class.java)

    private fun hasCachedCity(): Boolean {
        return cityManager.getCurrentCityInfo() != null
    }

    private fun isCachedCityValid(): Boolean {
        // Long.MIN_VALUE and UNSET_CITY_ID are both treated as "no city", so a valid flag with
        // either id still counts as invalid.
        return cityManager.isValid() && cityManager.getCityId() != Long.MIN_VALUE &&
                cityManager.getCityId() != RiderConsts.CityConsts.UNSET_CITY_ID
    }

    suspend fun execute(location: ViaLatLng?, forceCall: Boolean = false): Boolean {
        // Step 1: Try cache
        return try {
            // With forceCall true, the fetch runs even when a valid city is cached.
            if (!forceCall && (hasCachedCity() && isCachedCityValid())) {
                workerTriggerUseCase.enqueueWorker(SplashWorkerType.CityWorkerType)
                true
            } else {
                val res = cityRepository.fetchCityFor(location)
                // The fetched value is passed on even when it is null. The result then reports
                // false, although the setter has already been called.
                cityManager.setCityInfo(res.cityInfo)
                res.cityInfo != null
            }
        } catch (e: Exception) {
            logger.warning(e.toString())
            false
        }
    }
}
