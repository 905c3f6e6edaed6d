/*
 * Holds the schedule options as one plan per timeslot method.
 */
package via.rider.features.booking_flow.ui.schedule.entities

data class RideSchedulePlan(
    val timeslotMethodPlans: List<TimeslotMethodPlan>
)
