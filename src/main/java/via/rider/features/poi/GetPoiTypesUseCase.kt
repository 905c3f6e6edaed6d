/*
 * Loads POI place types, reading the cache first and falling back to the repository, whose result
 * also refreshes the cache. execute acts only when the POI overlay toggle is on, then either makes
 * one attempt through fetch or loops through fetchAndRetryUntilSuccessful, which keeps calling
 * fetch.
 */
package via.rider.features.poi

import kotlinx.coroutines.delay
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.poi.repository.PoiTypesCache
import via.rider.features.poi.repository.PoiTypesRepository
import via.rider.repository.LocalFeatureToggleRepository

/**
 * Retrieves the POI types, using the locally cached ones when available.
 */
class GetPoiTypesUseCase(
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val poiTypesRepository: PoiTypesRepository,
    private val poiTypesLocalRepository: PoiTypesCache
) {

    companion object {
        /**
         * Delay after each fetch attempt, in milliseconds.
         */
        private const val RETRY_INTERVAL = 10_000L
    }

    private suspend fun fetch(forceFreshData: Boolean): kotlin.Result<List<PlaceTypeConfiguration>> =
        try {
            var result = poiTypesLocalRepository.get()
            // A forced refresh bypasses any cached list, while an empty cached list is not null
            // and so is returned as it is.
            if (forceFreshData || result == null) {
                result = poiTypesRepository.fetchTypes()
                poiTypesLocalRepository.saveTypes(result)
            }
            kotlin.Result.success(result)
        } catch (t: Throwable) {
            kotlin.Result.failure(t)
        }

    private suspend fun fetchAndRetryUntilSuccessful(forceFreshData: Boolean) {
        var result: kotlin.Result<List<PlaceTypeConfiguration>>? = null
        while (result?.isSuccess != true) {
            result = fetch(forceFreshData)
            // The delay also follows the successful attempt, so two failures and then a success
            // take three attempts and about 30 seconds before returning.
            delay(RETRY_INTERVAL)
        }
    }

    suspend fun execute(retryForever: Boolean, forceFreshData: Boolean = false): Boolean =
        try {
            if (localFeatureToggleRepository.isShowPoiOverlay()) {
                if (retryForever) fetchAndRetryUntilSuccessful(forceFreshData) else fetch(forceFreshData)
            }
            true
        } catch (_: Exception) {
            false
        }
}
