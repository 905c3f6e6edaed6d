/*
 * Builds schedule selections that differ only in recurring availability and in whether the rider
 * opted in, plus a custom day selection, and reads the flags and day lists these entities derive.
 */
package via.rider.features.booking_flow.ui.schedule.entities

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import via.rider.components.timepicker.timeslots.DayOfWeek
import via.rider.features.booking_flow.usecases.RecurringDay
import via.rider.features.booking_flow.usecases.RecurringRideEndSelection

class RideScheduleSelectionTest {

    private val monday = RecurringDay(Calendar.getInstance(), "M", "Monday", true, DayOfWeek.DayType.Monday)
    private val tuesday = RecurringDay(Calendar.getInstance(), "T", "Tuesday", true, DayOfWeek.DayType.Tuesday)

    /**
     * All indices are zero, the end-day list is empty and the end selection is endless, so only
     * availability and the opt-in flag change between calls.
     */
    private fun selection(availability: RecurringRideAvailability, selectedByUser: Boolean) = RideScheduleSelection(
        selectedTimeslotMethodIndex = 0,
        selectedTimeslotDayIndex = 0,
        selectedTimeslotTimeIndex = 0,
        isRecurringRideSelectedByUser = selectedByUser,
        recurringRideSelection = RecurringRideSelection.PreDefinedRecurringIntervalSelection(availability, 0),
        availableRecurringEndDays = emptyList(),
        recurringEndDayDrawerSelection = RecurringRideEndSelection.EndlessRecurringRideEndSelection(true, 0),
    )

    @Test
    fun recurringRideIsActiveOnlyWhenOfferedAndChosenByTheRider() {
        // Of the four combinations checked, only an active availability with the rider's opt-in
        // gives true; a disabled availability with a reason, or a hidden one, stays false even
        // after opt-in.
        assertTrue(selection(RecurringRideAvailability.RecurringRideActive, true).isRecurringRideActive)
        assertFalse(selection(RecurringRideAvailability.RecurringRideActive, false).isRecurringRideActive)
        assertFalse(selection(RecurringRideAvailability.RecurringRideDisabled("too soon"), true).isRecurringRideActive)
        assertFalse(selection(RecurringRideAvailability.RecurringRideHidden, true).isRecurringRideActive)
    }

    @Test
    fun customDaySelectionCountsTheDefaultDayOnceAndHiddenSelectionIsUnavailable() {
        val custom = RecurringRideSelection.CustomRecurringDaySelection(
            availability = RecurringRideAvailability.RecurringRideActive,
            availableRecurringDays = listOf(monday, tuesday),
            defaultSelectedRecurringDay = monday,
            selectedRecurringDays = listOf(monday, tuesday),
        )

        // Monday is both the default and one of the selected days, yet it appears once, so the
        // default is not added a second time.
        assertEquals(listOf(monday, tuesday), custom.selectedRecurringDaysWithDefault)
        assertTrue(custom.isAvailable)
        // The disabled selection is an object with no availability argument, and it reports itself
        // unavailable.
        assertFalse(RecurringRideSelection.RecurringRideSelectionDisabled.isAvailable)
    }
}
