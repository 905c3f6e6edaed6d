package via.rider.features.polygons

/**
 * A point of a service polygon, latitude then longitude (as its callers build it).
 */
data class GeoPoint(val latitude: Double, val longitude: Double)
