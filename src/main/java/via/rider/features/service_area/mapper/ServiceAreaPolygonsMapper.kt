package via.rider.features.service_area.mapper

import via.rider.features.polygons.GeoPoint
import via.rider.features.polygons.PolygonBlockerRules
import via.rider.features.polygons.ServicePolygon2
import via.rider.features.service_area.model.ServiceArea
import via.rider.features.service_area.model.ServicePolygon
import via.rider.frontend.entity.location.PolygonPermissions

class ServiceAreaPolygonsMapper() {

    fun groupByCity(
        serviceArea: ServiceArea,
    ): Map<Long, List<ServicePolygon2>> {

        val grouped: Map<Long, List<ServicePolygon>> =
            serviceArea.polygonList.groupBy { it.cityId }

        val globalRules: Map<Int, PolygonPermissions>? =
            serviceArea.polygonGlobalSettings?.polygonPermissionsMap


        // Each city key maps to the converted polygons in their original list order; cities with
        // no polygons produce no key.
        return grouped.mapValues { (_, items) ->
            items.map { item ->
                val perms = globalRules?.get(item.id)
                // A polygon with no entry in the global permissions map, or no settings at all,
                // gets a null blocker.
                val blocker = perms?.let {
                    // Permission id lists become sets, so duplicate ids collapse and order is not
                    // kept.
                    PolygonBlockerRules(
                        it.allowedPolygonIds.toSet(),
                        it.excludedPolygonIds.toSet(),
                        it.excludedOriginPolygonIds.toSet()
                    )
                }
                ServicePolygon2(
                    id = item.id,
                    polygonEdges = item.latLngList.map { GeoPoint(it.latitude, it.longitude) },
                    blocker = blocker
                )
            }
        }
    }


}
