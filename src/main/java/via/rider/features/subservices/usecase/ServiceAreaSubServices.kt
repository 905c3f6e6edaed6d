/*
 * Given a user location, both functions return the union of sub-service ids from every service
 * polygon that contains it. They differ only in the polygon model they read and in how vertices
 * are turned into Google LatLng values.
 */
package via.rider.features.subservices.usecase

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import via.rider.features.service_area.model.ServicePolygon
import via.rider.frontend.entity.location.ServicePolygon2
import via.rider.frontend.entity.location.ViaLatLng

fun findSubServicesForPolygons(polygonList: List<ServicePolygon>, userLocation: ViaLatLng): Set<String> {
    val polygonInServiceArea = polygonList.filter {
        // With geodesic set to false, polygon edges are treated as rhumb lines rather than
        // great-circle segments.
        PolyUtil.containsLocation(
            userLocation.googleStyleLatLng,
            it.latLngList, false
        )
    }
    val areaSubServices = mutableListOf<String>()
    polygonInServiceArea.forEach { servicePolygon ->
        val subServices: List<String> = servicePolygon.subservices ?: emptyList()
        areaSubServices.addAll(subServices)
    }
    // For example, containing polygons with [a, b] and [b, c] give {a, b, c}. No containing
    // polygon, or null sub-service lists, give an empty set.
    return areaSubServices.toSet()
}

fun findSubServicesForLocations(polygonList: List<ServicePolygon2>, userLocation: ViaLatLng): Set<String> {
    val polygonInServiceArea = polygonList.filter {
        PolyUtil.containsLocation(
            userLocation.googleStyleLatLng,
            it.latLngList.map<ViaLatLng, LatLng> { it.googleStyleLatLng }, false
        )
    }
    val areaSubServices = mutableListOf<String>()
    polygonInServiceArea.forEach { servicePolygon ->
        val subServices: List<String> = servicePolygon.subServices ?: emptyList()
        areaSubServices.addAll(subServices)
    }
    return areaSubServices.toSet()
}
