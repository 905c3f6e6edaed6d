/*
 * Names the POI detail view that was shown; Routing also sets the timetable api_url.
 */
package via.rider.analytics.logs.trip.publictransport

enum class PoiViewType {
    Static,
    Routing;
}
