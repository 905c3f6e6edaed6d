/*
 * Turns app polygons and points into JTS geometries to test whether a point lies inside and to
 * measure area. Each point becomes the coordinate (longitude, latitude), so areas come out in
 * squared degrees, not square metres.
 */
package via.rider.features.polygons

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.Point
import org.locationtech.jts.geom.Polygon

class PolygonGeometry {

    private val geometryFactory = GeometryFactory()

    private fun GeoPoint.toCoordinate(): Coordinate =
        Coordinate(longitude, latitude)

    private fun GeoPoint.toPoint(): Point =
        geometryFactory.createPoint(toCoordinate())

    private fun via.rider.features.polygons.Polygon.toJtsPolygon(): Polygon =
        buildPolygon(vertices)

    /**
     * The list must not be empty, since first() throws on an empty list. For example, the vertices
     * [A, B, C] become the ring [A, B, C, A], and JTS rejects a ring of fewer than four points.
     */
    fun buildPolygon(vertices: List<GeoPoint>): Polygon {
        // The ring is closed by repeating the first vertex when needed
        val shell = vertices.map { it.toCoordinate() }.let { coordinates ->
            if (coordinates.first() == coordinates.last()) {
                coordinates
            } else {
                coordinates + coordinates.first()
            }
        }

        return geometryFactory.createPolygon(geometryFactory.createLinearRing(shell.toTypedArray()))
    }

    fun computeArea(polygon: via.rider.features.polygons.Polygon): Double =
        polygon.toJtsPolygon().area

    fun isPointInVertices(point: GeoPoint, vertices: List<GeoPoint>): Boolean {
        // covers() counts a point on the boundary as inside, unlike contains().
        return buildPolygon(vertices).covers(point.toPoint())
    }

    fun isPointInPolygon(point: GeoPoint, polygon: via.rider.features.polygons.Polygon): Boolean =
        polygon.toJtsPolygon().covers(point.toPoint())
}
