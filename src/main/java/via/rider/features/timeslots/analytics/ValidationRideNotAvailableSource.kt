/*
 * Maps each screen that can report an unavailable ride to its analytics string.
 */
package via.rider.features.timeslots.analytics

enum class ValidationRideNotAvailableSource(val value: String) {
    HOME("home_screen"),
    SEARCH("search_screen")
}
