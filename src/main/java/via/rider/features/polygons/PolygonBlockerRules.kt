/*
 * Id sets that allow or exclude origin and destination polygons.
 */
package via.rider.features.polygons

data class PolygonBlockerRules(
    val allowedDestinationPolygonIds: Set<Int>,
    val excludedDestinationPolygonIds: Set<Int>,
    val excludedOriginPolygonIds: Set<Int>,
)
