/*
 * Domain service area: merged polygons, individual polygons, and optional global polygon
 * permission settings.
 */
package via.rider.features.service_area.model

import via.rider.frontend.entity.location.PolygonSettings

data class ServiceArea(
    val mergedPolygons: List<ServicePolygon>,
    val polygonList: List<ServicePolygon>,
    val polygonGlobalSettings: PolygonSettings?,
)
