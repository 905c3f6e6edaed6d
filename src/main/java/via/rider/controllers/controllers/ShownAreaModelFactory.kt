/*
 * Builds a PolygonHoles model from the permitted areas and service polylines, passing both through
 * unchanged. It also picks the shown area: FAR_AREA when any permitted area exists, WHOLE_WORLD
 * otherwise.
 */
package via.rider.controllers.controllers

import com.google.android.gms.maps.model.LatLng
import via.rider.controllers.googlemap.ServicePolygonController
import via.rider.frontend.entity.location.ServicePolyline
import via.rider.infra.utils.ListUtils
import via.rider.model.PolygonHoles

/**
 * For example, an empty list gives WHOLE_WORLD, while one or more polygons give FAR_AREA.
 */
private fun determineShownArea(permittedAreas: List<List<LatLng>>): ServicePolygonController.ShownArea =

    if (!ListUtils.isEmpty(permittedAreas)) {
        ServicePolygonController.ShownArea.FAR_AREA
    } else {
        ServicePolygonController.ShownArea.WHOLE_WORLD
    }

suspend fun BaseMapController.createAreaModel(
    permittedAreas: List<List<LatLng>>,
    polylineBounds: List<ServicePolyline>
): PolygonHoles {

    return buildAreaModel(permittedAreas, polylineBounds)
}

private fun buildAreaModel(
    permittedAreas: List<List<LatLng>>,
    polylineBounds: List<ServicePolyline>
): PolygonHoles {

    return PolygonHoles(
        permittedAreas,
        polylineBounds,
        determineShownArea(permittedAreas)
    )
}
