/*
 * Builds three triangular polygons across two cities and a permission map for one of them, groups
 * them by city, and checks id order, blocker rules and vertices in the first city.
 */
package via.rider.features.service_area.mapper

import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import via.rider.features.polygons.GeoPoint
import via.rider.features.polygons.PolygonBlockerRules
import via.rider.features.service_area.model.ServiceArea
import via.rider.features.service_area.model.ServicePolygon
import via.rider.frontend.entity.location.PolygonPermission
import via.rider.frontend.entity.location.PolygonSettings

/**
 * The service area's polygons become the geometry polygons of each city, with the global
 * permissions of each polygon as its blocker rules.
 */
class ServiceAreaPolygonsMapperTest {

    private val corners = listOf(LatLng(0.0, 0.0), LatLng(0.0, 1.0), LatLng(1.0, 1.0))

    private fun polygon(id: Int, cityId: Long) = ServicePolygon(id = id, latLngList = corners, cityId = cityId)

    @Test
    fun polygonsAreGroupedByCityWithTheirPermissionsAsBlockerRules() {
        // The first permission list of polygon 10 holds 20 twice; it becomes a one-element set in
        // the blocker rules.
        val settings = PolygonSettings(mapOf(10 to PolygonPermission(listOf(20, 20), listOf(30), listOf(11))), null, true)
        val area = ServiceArea(emptyList(), listOf(polygon(10, 1L), polygon(11, 1L), polygon(20, 2L)), settings)

        val byCity = ServiceAreaPolygonsMapper().groupByCity(area)

        assertEquals(setOf(1L, 2L), byCity.keys)
        // Destructuring takes city 1's polygons in input order, 10 then 11.
        val (first, second) = byCity.getValue(1L)
        assertEquals(10, first.id)
        assertEquals(PolygonBlockerRules(setOf(20), setOf(30), setOf(11)), first.polygonBlockerRules)
        // Each LatLng becomes a GeoPoint with latitude and longitude in the same order.
        assertEquals(listOf(GeoPoint(0.0, 0.0), GeoPoint(0.0, 1.0), GeoPoint(1.0, 1.0)), first.vertices)
        // Polygon 11 has no entry in the permission map, so it gets no blocker rules.
        assertNull(second.polygonBlockerRules)
    }
}
