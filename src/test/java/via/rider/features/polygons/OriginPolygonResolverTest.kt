package via.rider.features.polygons

import org.junit.Assert.assertEquals
import org.junit.Test
import via.rider.features.service_area.model.CityServiceArea

/**
 * The origin polygons of a point: the smallest covering polygon, or every covering polygon that no
 * other covering polygon blocks as an origin when the city uses multiple origin polygons.
 */
class OriginPolygonResolverTest {

    private fun square(id: Int, size: Double, rules: PolygonBlockerRules? = null) = Polygon(
        id,
        listOf(GeoPoint(0.0, 0.0), GeoPoint(0.0, size), GeoPoint(size, size), GeoPoint(size, 0.0)),
        rules,
    )

    private val big = square(1, 10.0, PolygonBlockerRules(emptySet(), emptySet(), setOf(2)))
    private val small = square(2, 2.0)
    private val inBoth = GeoPoint(1.0, 1.0)

    @Test
    fun singleOriginModeKeepsOnlyTheSmallestCoveringPolygon() {
        val area = CityServiceArea(listOf(big, small), isUseMultipleOriginPolygons = false)

        assertEquals(listOf(small), OriginPolygonResolver().resolveOriginPolygons(inBoth, area))
    }

    @Test
    fun multipleOriginModeDropsPolygonsThatExcludeAnotherCoveringPolygon() {
        val area = CityServiceArea(listOf(big, small, square(3, 5.0)), isUseMultipleOriginPolygons = true)

        assertEquals(listOf(small, area.cityPolygons[2]), OriginPolygonResolver().resolveOriginPolygons(inBoth, area))
    }

    @Test
    fun pointOutsideEveryPolygonHasNoOrigin() {
        val area = CityServiceArea(listOf(big, small), isUseMultipleOriginPolygons = true)

        assertEquals(emptyList<Polygon>(), OriginPolygonResolver().resolveOriginPolygons(GeoPoint(20.0, 20.0), area))
    }
}
