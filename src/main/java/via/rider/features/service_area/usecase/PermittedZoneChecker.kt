package via.rider.features.service_area.usecase

import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.infra.logging.ViaLogger
import via.rider.util.MapGeoUtils

/**
 * UseCase that checks if a location is within a permitted zone and outside subservice areas.
 *
 * This UseCase verifies that a location is within the service zone and not in any excluded
 * subservice polygons.
 */
class PermittedZoneChecker(
    private val polygonsUpdateDelegate: PolygonsViewModelState
) : (GeoPoint) -> Boolean {
    /**
     * Check if a location is within a permitted zone and outside subservice areas.
     *
     * @param location The location to check.
     * @return True if the location is in the permitted zone (inside service polygons, outside subservice polygons),
     *         false otherwise.
     */
    override fun invoke(location: GeoPoint): Boolean {
        // Uses the polygons set by the origin update; before that update runs, the result depends
        // on whatever list the delegate holds.
        val isLocationInServiceZone = MapGeoUtils.containsLocation(polygonsUpdateDelegate.polygons, location)
        // A location is permitted only when inside the service zone and inside none of the
        // subservice polygons; an empty subservice list skips that second check.
        val isLocationInPermittedZone = (polygonsUpdateDelegate.subservicePolygons.isEmpty() ||
            !MapGeoUtils.containsLocation(polygonsUpdateDelegate.subservicePolygons, location)) && isLocationInServiceZone
        logger.debug("isLocationInPermittedZone $isLocationInPermittedZone, locationInServiceZone $isLocationInServiceZone")
        return isLocationInPermittedZone
    }

    companion object {
        private val logger = ViaLogger.getLogger(PermittedZoneChecker::class.java)
    }
}
