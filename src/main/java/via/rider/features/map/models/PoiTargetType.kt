/*
 * Marks whether a POI marker is the trip origin or destination.
 */
package via.rider.features.map.models

enum class PoiTargetType {
    ORIGIN,
    DESTINATION
}
