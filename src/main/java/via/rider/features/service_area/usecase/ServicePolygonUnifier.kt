package via.rider.features.service_area.usecase

import via.rider.features.polygons.GeoPoint
import via.rider.features.polygons.PolygonGeometry
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.toGeoPoint
import org.locationtech.jts.geom.MultiPolygon
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.operation.union.UnaryUnionOp

/**
 * Computes the union of a set of service polygons so that overlapping
 * polygons are returned as merged rings.
 */
class ServicePolygonUnifier {

    private val polygonFactory = PolygonGeometry()

    // Exterior ring first, then the interior rings (holes), as lat/lng points.
    private fun extractRings(polygon: Polygon): List<List<GeoPoint>> {
        val rings = mutableListOf<List<GeoPoint>>()

        // JTS stores x as longitude and y as latitude, so each coordinate is swapped back into
        // GeoPoint(lat, lng) order.
        rings.add(polygon.exteriorRing.coordinates.map { GeoPoint(it.y, it.x) })

        for (i in 0 until polygon.numInteriorRing) {
            val hole = polygon.getInteriorRingN(i).coordinates.map { GeoPoint(it.y, it.x) }
            rings.add(hole)
        }

        return rings
    }

    /**
     * Returns the rings of the union of the given polygons, merging overlapping geometries.
     */
    fun buildUnionPolygons(polygons: List<ServicePolygon>): List<List<GeoPoint>> {
        // Each service polygon becomes one JTS polygon before the union; the input order does not
        // affect the merged shape.
        val jtsPolygons = polygons.map { polygon ->
            polygonFactory.buildPolygon(polygon.latLngList.map { it.toGeoPoint() })
        }

        // A union of disjoint inputs yields a MultiPolygon, overlapping ones a single Polygon; any
        // other result, such as an empty collection, gives no rings.
        return when (val unified = UnaryUnionOp.union(jtsPolygons)) {
            is Polygon -> {
                extractRings(unified)
            }

            is MultiPolygon -> {
                (0 until unified.numGeometries).flatMap { i ->
                    val geom = unified.getGeometryN(i) as Polygon
                    extractRings(geom)
                }
            }

            else -> emptyList()
        }
    }

}
