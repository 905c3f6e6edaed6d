/*
 * Moves the map camera so that every point of the current service-area polygons fits on screen.
 * MapCameraFitter applies the configured padding around those points.
 */
package via.rider.features.subservices.usecase

import via.rider.controllers.googlemap.MapCameraController
import via.rider.features.map.MapCameraFitter
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import com.google.android.gms.maps.model.LatLng
import via.rider.infra.logging.ViaLogger

class ServiceAreaZoomUseCase(
    mapCameraController: MapCameraController,
    private val polygonsUpdateDelegate: PolygonsViewModelState,
    private val zoomPadding: Int,
) {
    private val logger: ViaLogger = ViaLogger.getLogger(ServiceAreaZoomUseCase::class.java)
    private val mapZoomController = MapCameraFitter(mapCameraController)


    fun zoomToSubServicePolygons() {
        // A set drops points that adjacent polygons share before the bounds are computed.
        val allCords =
            mutableSetOf<LatLng>()
        logger.debug("Trying to zoom on current sub service polygon")
        polygonsUpdateDelegate.polygons.forEach { polygon ->
            allCords.addAll(polygon.latLngList)
        }
        logger.debug("Zooming on all polygons points (${allCords.size})")
        // All points are merged into one list, so the camera frames the union of the polygons
        // rather than any single polygon.
        mapZoomController.fitBounds(allCords.toList(), zoomPadding)
    }
}
