package via.rider.features.poi.analytics

/**
 * Define possible actions taken by the user on a POI details page.
 */
internal enum class PoiAction(val analyticsName: String) {
    /**
     * These names are sent as analytics values, so changing one splits the event data.
     */
    SET_AS_DESTINATION(analyticsName = "set_as_destination"),
    SET_AS_PICKUP(analyticsName = "set_as_pickup"),
    VISIT_WEBSITE(analyticsName = "visit_website"),
}
