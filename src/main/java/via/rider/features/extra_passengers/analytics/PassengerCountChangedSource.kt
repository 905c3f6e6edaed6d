/*
 * Lists the screens a passenger count change can come from, each with its analytics string.
 */
package via.rider.features.extra_passengers.analytics

enum class PassengerCountChangedSource(val value: String) {
    HOME("home_screen"),
    SEARCH("search_screen"),
    PASSENGERS_STEP("extra_passengers"),
    PROPOSAL("proposal_screen"),
    WAIT_FOR_RIDE("wait_for_ride")
}
