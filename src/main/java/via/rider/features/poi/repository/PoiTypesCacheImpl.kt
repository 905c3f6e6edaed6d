/*
 * Stores place type configurations in a SharedPrefsCache and serves them as a list, as a map, or
 * filtered by zoom. Reads go through get, which deserialises the list with PoiTypeListToken. An
 * absent list becomes empty, so mapByTypeId and filterByZoom return empty results instead of null.
 * isValid uses only the stored timestamp, never the contents.
 */
package via.rider.features.poi.repository

import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.splash.usecase.cache.SharedPrefsCache

class PoiTypesCacheImpl(
    private val localCache: SharedPrefsCache<List<PlaceTypeConfiguration>>
) : PoiTypesCache {

    /**
     * An invalid cache occurs when it is older than the invalidation period of one day.
     */
    override fun isValid(): Boolean {
        val duration = System.currentTimeMillis() - localCache.getTimestamp()
        // A cache exactly one day old is still valid; one that is 86400001 ms old is not.
        val isValid =
            duration <= 86400000L // one day in milliseconds
        return isValid
    }

    override fun get() = localCache.get(PoiTypeListToken())

    override fun mapByTypeId(): Map<String, PlaceTypeConfiguration> {
        // If two types share a typeId, the later one in the list wins.
        return getPlaceTypes().associateBy { it.typeId }
    }

    fun getPlaceTypes(): List<PlaceTypeConfiguration> {
        return get() ?: emptyList()
    }

    override fun saveTypes(placeTypeConfigurations: List<PlaceTypeConfiguration>) {
        localCache.set(placeTypeConfigurations)
    }

    override fun filterByZoom(zoomLevel: Float): List<PlaceTypeConfiguration> {
        // Min is inclusive and max exclusive: with min 12 and max 15, zoom 12 matches and zoom 15
        // does not.
        return getPlaceTypes().filter { placeType ->
            placeType.zoomLevelMin != null &&
                    (zoomLevel >= placeType.zoomLevelMin!! && zoomLevel < placeType.zoomLevelMax!!)
        }
    }
}
