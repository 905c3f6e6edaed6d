/*
 * Finds which service polygon in the current service-area state contains a point, reading the
 * polygon list fresh on each call and treating a missing state as an empty list. Matches are kept
 * in list order, and the Boolean argument decides whether a manually selected match wins over the
 * first match.
 */
package via.rider.features.service_area.usecase

import via.rider.features.polygons.GeoPoint
import via.rider.features.polygons.PolygonGeometry
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.toGeoPoint
import via.rider.features.service_area.viewmodel.PolygonsViewModelState

/**
 * UseCase that finds the service polygon for a given location.
 * 
 * This UseCase checks if a location is within any service polygon and can optionally
 * prefer manually selected polygons (isManualWhitelistSelection = true).
 */
class PolygonForLocationFinder(
    private val polygonsUpdateDelegate: PolygonsViewModelState
) : (GeoPoint?, Boolean) -> ServicePolygon? {
    private val containmentChecker = PolygonGeometry()
    override fun invoke(
        location: GeoPoint?,
        shouldPreferManualSelection: Boolean
    ): ServicePolygon? {
        return location?.let { geo ->
            findPreferredPolygon(
                geo,
                shouldPreferManualSelection,
                polygonsUpdateDelegate.serviceAreaModelState.value?.polygonList.orEmpty()
            )
        }
    }

    private fun findPreferredPolygon(
        location: GeoPoint,
        shouldPreferManualSelection: Boolean,
        polygonList: Collection<ServicePolygon>
    ): ServicePolygon? {
        // Polygons with no vertices are skipped before the containment test, and each remaining
        // polygon's vertices are converted to GeoPoints on every call.
        val matchedPolygons = polygonList.filter { polygon ->
            !polygon.latLngList.isNullOrEmpty() && containmentChecker.isPointInVertices(
                location,
                polygon.latLngList.map { it.toGeoPoint() }
            )
        }

        val manualPolygon = matchedPolygons.firstOrNull { it.isManualWhitelistSelection }
        // Example: if matches are [A, B] and only B is manual, preferring manual selection gives B
        // and not preferring gives A. With no manual match, the first match is returned either
        // way.
        return if (!shouldPreferManualSelection || manualPolygon == null) {
            matchedPolygons.firstOrNull()
        } else {
            manualPolygon
        }
    }
}
