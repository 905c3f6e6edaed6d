/*
 * Turns a domain ServiceArea into per-city lists of geometry Polygons, attaching to each polygon
 * the blocker rules looked up by its id in the area's global permission settings.
 */
package via.rider.features.service_area.mapper

import via.rider.features.polygons.GeoPoint
import via.rider.features.polygons.PolygonBlockerRules
import via.rider.features.polygons.Polygon
import via.rider.features.service_area.model.ServiceArea
import via.rider.features.service_area.model.ServicePolygon
import via.rider.frontend.entity.location.PolygonPermission

class ServiceAreaPolygonsMapper() {

    fun groupByCity(
        serviceArea: ServiceArea,
    ): Map<Long, List<Polygon>> {

        // Polygons keep their list order within each city, and a polygon left at the default
        // cityId of 0 lands under key 0.
        val grouped: Map<Long, List<ServicePolygon>> =
            serviceArea.polygonList.groupBy { it.cityId }

        val globalRules: Map<Int, PolygonPermission>? =
            serviceArea.polygonGlobalSettings?.polygonPermissionsMap


        return grouped.mapValues { (_, items) ->
            items.map { item ->
                val perms = globalRules?.get(item.id)
                // A polygon without an entry, or every polygon when global settings are absent,
                // gets null blocker rules.
                val blocker = perms?.let {
                    PolygonBlockerRules(
                        it.allowedPolygonIds.toSet(),
                        it.excludedPolygonIds.toSet(),
                        it.excludedOriginPolygonIds.toSet()
                    )
                }
                Polygon(
                    id = item.id,
                    vertices = item.latLngList.map { GeoPoint(it.latitude, it.longitude) },
                    polygonBlockerRules = blocker
                )
            }
        }
    }


}
