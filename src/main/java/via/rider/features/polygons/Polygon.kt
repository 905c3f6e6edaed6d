/*
 * A service polygon with an id, its vertices and optional blocker rules.
 */
package via.rider.features.polygons

data class Polygon(
    val id: Int,
    val vertices: List<GeoPoint>,
    val polygonBlockerRules: PolygonBlockerRules?,
) {
    /**
     * Construction throws IllegalArgumentException with fewer than three vertices.
     */
    init {
        require(vertices.size >= 3) { "A polygon must have at least 3 vertices." }
    }
}
