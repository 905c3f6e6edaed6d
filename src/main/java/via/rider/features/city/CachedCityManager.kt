/*
 * Holds the current city as a StateFlow seeded from CityCache at construction. Every update is
 * written to the cache first and then published to observers. Validity is judged only by the
 * cache's timestamp.
 */
package via.rider.features.city

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import via.rider.features.splash.usecase.cache.CityCache
import via.rider.frontend.entity.location.CityDetails

open class CachedCityManager(
    private val cityDataCache: CityCache
) : CityManager {
    /**
     * This is the only read of the cache. Afterwards the in-memory value is what
     * getCurrentCityInfo returns.
     */
    private val cityInfoState = MutableStateFlow(
        cityDataCache.get(object : TypeToken<CityDetails>() {})
    )

    private val cityInfoFlow: StateFlow<CityDetails?> = cityInfoState.asStateFlow()

    override fun getCurrentCityInfo(): CityDetails? {
        return cityInfoState.value
    }

    override fun setCityInfo(cityInfo: CityDetails?) {
        cityDataCache.set(cityInfo)
        cityInfoState.value =
            cityInfo
    }

    override fun getCityInfoFlow(): StateFlow<CityDetails?> {
        return cityInfoFlow
    }

    // The cached city is valid for one day
    override fun isValid(): Boolean {
        // The bound is inclusive, so an age of exactly 86400000 ms still counts as valid.
        return System.currentTimeMillis() - cityDataCache.getTimestamp() <= 86400000L
    }
}
