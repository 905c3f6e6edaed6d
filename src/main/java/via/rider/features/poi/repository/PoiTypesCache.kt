package via.rider.features.poi.repository

import via.rider.features.poi.entity.PlaceTypeConfiguration

/**
 * Callers check isValid before trusting get, since stale data is still returned.
 */
interface PoiTypesCache {

    fun isValid(): Boolean

    /**
     * Returns null when nothing has been cached yet.
     */
    fun get(): List<PlaceTypeConfiguration>?

    fun mapByTypeId(): Map<String, PlaceTypeConfiguration>

    /**
     * Replaces the whole cached list.
     */
    fun saveTypes(placeTypeConfigurations: List<PlaceTypeConfiguration>)

    /**
     * Synchronously filters the cached place types and returns a list of place types whose zoom
     * levels apply to the given zoom level.
     *
     * This method may return an empty list if zoom level is under the minimum zoom level of any of
     * the cached place types.
     *
     * If no types have been cached yet, this method may also return an empty list, and will NOT
     * attempt to fetch those types from the remote.
     */
    fun filterByZoom(zoomLevel: Float): List<PlaceTypeConfiguration>

}
