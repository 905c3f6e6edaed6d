/*
 * Resolves a location to a city id in two steps: it first searches the cached service-area
 * polygons for one that contains the point, and only if none yields an id does it ask the city
 * repository. The class is itself a suspend function type, so callers invoke an instance directly.
 */
package via.rider.features.common.use_case

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import via.rider.features.common.repository.CityLocationRepository
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.frontend.entity.location.ViaLatLng

class GetCityIdFromLocationUseCase(
    private val localPolygonsRepository: LocalPolygonsRepository,
    private val getCityRepository: CityLocationRepository
) : suspend (ViaLatLng) -> Long {

    // Looks the location up in the locally cached service area polygons first.
    private fun findCityIdByLocation(location: ViaLatLng): Long? {
        val cachedPolygons = localPolygonsRepository.getCachedPolygons()

        // Returns the first polygon that both contains the point and has a non-null city id. A
        // null cache or polygon list gives null.
        return cachedPolygons?.polygonList?.firstNotNullOfOrNull { servicePolygon ->
            val polygon = servicePolygon.latLngList?.map { latLng -> LatLng(latLng.lat, latLng.lng) } ?: emptyList()

            // Passing false treats the edges as rhumb lines rather than geodesics. A polygon with
            // no points contains nothing.
            val inside = PolyUtil.containsLocation(
                LatLng(
                    location.lat,
                    location.lng
                ), polygon, false
            )

            // A polygon that contains the point but has no city id does not stop the search, which
            // moves on to the next polygon.
            if (inside) servicePolygon.getCityId() else null
        }
    }

    override suspend fun invoke(location: ViaLatLng): Long {
        findCityIdByLocation(location)?.let { cityId ->
            return cityId
        }

        // Fallback used on any cache miss, so its latency and failures reach the caller.
        val result = getCityRepository.fetchCityFor(location)
        return result.cityInfo.cityId.toLong()
    }
}
