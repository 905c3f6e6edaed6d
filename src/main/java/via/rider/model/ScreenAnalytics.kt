/*
 * Closed set of screens, each carrying the fixed snake_case analytics name reported for it.
 */
package via.rider.model

sealed class ScreenAnalytics(val analyticsName: String) {
    data object HomeScreen : ScreenAnalytics("home_screen")

    data object SearchScreen : ScreenAnalytics("search_screen")

    data object Proposal : ScreenAnalytics("proposal")
}
