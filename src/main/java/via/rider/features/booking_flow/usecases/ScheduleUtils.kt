package via.rider.features.booking_flow.usecases

import java.util.Calendar
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.ui.schedule.entities.RecurringSelectionType
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan
import via.rider.frontend.response.PrescheduledTimeslotsResponse
import via.rider.infra.frontend.error.APIError

/**
 * Filter out timeslots with no openings, and throw an exception if no timeslots were found at all.
 */
fun List<PrescheduledTimeslotsResponse>.filterOpenTimeslots(): List<PrescheduledTimeslotsResponse> {
    // A null or empty opening timestamp counts as no opening.
    val timeslotsWithOpenings = filter { !it.timeslotOpeningTs.isNullOrEmpty() }
    if (timeslotsWithOpenings.isEmpty()) {
        // The error text comes from the application's localized resources, so this needs the
        // application instance to exist.
        throw APIError(
            ViaRiderApplication.getInstance().lokaliseResources.getString(
                R.string.missingTimeslotsError,
            ),
        )
    }
    return timeslotsWithOpenings
}

/**
 * Find the first selectable day in this list whose day of week matches [day].
 */
internal fun List<RecurringDay>.findMatchingRecurringDay(day: TimeslotDay?): RecurringDay? {
    for (recurringDay in this) {
        // Only the day of week is compared: a Monday in any week matches. A null day never matches
        // anything.
        if (recurringDay.isSelectable && (day != null) && (recurringDay.day[Calendar.DAY_OF_WEEK] == day.day?.get(Calendar.DAY_OF_WEEK))) {
            return recurringDay
        }
    }
    return null
}

/**
 * Find the first day group that contains a day matching [day].
 */
internal fun RecurringSelectionType.CustomRecurringDaySelectionType.findMatchingDayGroups(day: TimeslotDay?): List<RecurringDay>? {
    // Returns the whole group containing the match, not only the matching day; null if no group
    // contains one.
    for (group in recurringDaysGroups) {
        if (group.findMatchingRecurringDay(day) != null) {
            return group
        }
    }
    return null
}

/**
 * Throws IndexOutOfBoundsException if selectedTimeslotMethodIndex is outside the plans.
 */
internal val BookingScheduleRide.selectedPlan: TimeslotMethodPlan
    get() =
        rideSchedulePlan
            .timeslotMethodPlans[rideScheduleSelection.selectedTimeslotMethodIndex]

/**
 * Needs both selectedTimeslotMethodIndex and selectedTimeslotTimeIndex to be in range, otherwise it
 * throws.
 */
val BookingScheduleRide.selectedTime: TimeslotTime
    get() =
        selectedPlan
            .availableTimes[rideScheduleSelection.selectedTimeslotTimeIndex]
