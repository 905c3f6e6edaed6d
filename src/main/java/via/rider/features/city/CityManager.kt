/*
 * Defines how the current city is held, exposed directly, as a flow and as an id, plus a freshness
 * check.
 */
package via.rider.features.city

import kotlinx.coroutines.flow.StateFlow
import via.rider.frontend.entity.location.CityDetails

interface CityManager {

    fun getCurrentCityInfo(): CityDetails?
    fun setCityInfo(cityInfo: CityDetails?)

    // Long.MIN_VALUE when no city is known
    fun getCityId(): Long {
        // Both a null city and a null cityId lead to the sentinel.
        val cityId = getCurrentCityInfo()?.cityId
        return if (cityId == null) Long.MIN_VALUE else  cityId
    }

    fun getCityInfoFlow(): StateFlow<CityDetails?>
    fun isValid(): Boolean
}
