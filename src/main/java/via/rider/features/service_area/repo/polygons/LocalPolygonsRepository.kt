/*
 * Wraps a polygons cache data source. It exposes the cached service-area response as a flow or on
 * demand, and stores new responses stamped with the current time and the source's cache version.
 * Freshness is judged by the stored timestamp alone.
 */
package via.rider.features.service_area.repo.polygons

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import via.rider.frontend.response.ServiceAreaResponse
import via.rider.infra.logging.ViaLogger

class LocalPolygonsRepository(private val dataSource: PolygonsCacheDataSource) {

    private val logger = ViaLogger.getLogger(LocalPolygonsRepository::class.java)

    /**
     * Unwraps each emitted cache model to its response; a null model maps to null.
     */
    private val _polygons: Flow<ServiceAreaResponse?> = dataSource.polygonsFlow.map { it?.let { it.serviceAreaResponse } }

    val polygons: Flow<ServiceAreaResponse?> = _polygons

    fun clearCache() = dataSource.invalidateAll()

    fun getCachedPolygons() = dataSource.getCachedResponse()?.serviceAreaResponse

    fun isCacheFresh(): Boolean {
        return try {
            val cachedPolygons = dataSource.getCachedResponse()
            cachedPolygons ?.let {
                // Example: a timestamp 90,000,000 ms old exceeds 86,400,000, so the cache is not
                // fresh.
                val cacheAge = System.currentTimeMillis() - cachedPolygons.timestamp
                // fresh for one day (in ms)
                cacheAge <= 86400000L
            } ?: false
        } catch(e: Exception) {
            // Any exception while reading the cache is logged and reported as not fresh instead of
            // propagating.
            logger.error("dataSource.getCachedValue() is missing, " + e.message)
            false
        }
    }

    fun cachePolygons(response: ServiceAreaResponse, subservice: String?) {
        dataSource.storeResponse(
            subservice,
            PolygonCacheModel(response, System.currentTimeMillis()),
            dataSource.getCacheVersion()
        )
    }

    companion object
}
