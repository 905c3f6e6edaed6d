/*
 * Marker shapes a POI type may request, carried into each PoiMarker.
 */
package via.rider.features.poi.entity

enum class ViewType {
    SmallBubble,
    SmallRectangle,
    LargeRectangle,
}
