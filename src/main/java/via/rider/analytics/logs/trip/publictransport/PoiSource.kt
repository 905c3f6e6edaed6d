/*
 * Maps the screen a POI was opened from to its analytics source value.
 */
package via.rider.analytics.logs.trip.publictransport

enum class PoiSource(val analyticsName: String) {
    MAP("map"), PU_DO_SCREEN("pu_do_screen")
}
