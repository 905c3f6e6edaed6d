/*
 * Lists the screens and unavailability cases that can open the scheduler, each with the snake_case
 * string sent as its analytics value.
 */
package via.rider.statemachine.analytics.states.prescheduling

enum class SchedulerOpenAnalyticsSource(val value: String) {
    HOME("home_screen"),
    SEARCH("search_screen"),
    PROPOSALS("proposal_screen"),
    PRE_BOOKING("pre_booking_screen"),
    ON_DEMAND_NOT_AVAILABLE("od_ride_not_available"),
    PRESCHEDULED_NOT_AVAILABLE("ps_ride_not_available")
}
