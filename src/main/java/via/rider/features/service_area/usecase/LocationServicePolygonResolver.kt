package via.rider.features.service_area.usecase

import com.google.maps.android.PolyUtil
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.toLatLng
import via.rider.features.service_area.viewmodel.PolygonsViewModelState

/**
 * UseCase that finds the service polygon for a given location.
 * 
 * This UseCase checks if a location is within any service polygon and returns the polygon
 * only if it is manually selected (isManualWhitelistSelection = true).
 */
class LocationServicePolygonResolver(
    private val polygonsUpdateDelegate: PolygonsViewModelState
) : (GeoPoint?) -> ServicePolygon? {
    
    /**
     * Find the service polygon for a given location.
     * 
     * @param location The location to check.
     * @return The ServicePolygon containing the location if manually selected, null otherwise.
     */
    override fun invoke(location: GeoPoint?): ServicePolygon? {
        // Find the matching polygon, then keep it only if it is manually selected
        return location?.let { geo ->
            findMatchingPolygon(geo, polygonsUpdateDelegate.serviceAreaModelState.value?.polygonList.orEmpty())
                ?.takeIf { it.isManualWhitelistSelection }
        }
    }
    
    /**
     * Polygons with a null or empty vertex list never match. Containment uses non-geodesic edges,
     * the false argument.
     */
    private fun findMatchingPolygon(
        location: GeoPoint,
        polygonList: Collection<ServicePolygon>
    ): ServicePolygon? {
        val matchedPolygons = polygonList.filter { polygon ->
            !polygon.latLngList.isNullOrEmpty() && PolyUtil.containsLocation(
                location.toLatLng(),
                polygon.latLngList,
                false
            )
        }
        
        // Prefers a manual whitelist polygon among all matches, so one listed later still wins
        // over an earlier non-manual match. The caller then drops any non-manual result, making
        // the fallback return null there.
        return matchedPolygons.firstOrNull { it.isManualWhitelistSelection }
            ?: matchedPolygons.firstOrNull()
    }
}
