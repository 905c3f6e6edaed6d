/*
 * Holds one city's polygons plus a mutable flag for using multiple origin polygons.
 */
package via.rider.features.service_area.model

import via.rider.features.polygons.Polygon

data class CityServiceArea (
    val cityPolygons: List<Polygon>,
    var isUseMultipleOriginPolygons: Boolean
)
