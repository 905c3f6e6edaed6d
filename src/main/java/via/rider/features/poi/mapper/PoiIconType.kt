/*
 * The two icon styles a POI can be shown with: filled or outline.
 */
package via.rider.features.poi.mapper

enum class PoiIconType {
    Filled,
    Outline,
}
