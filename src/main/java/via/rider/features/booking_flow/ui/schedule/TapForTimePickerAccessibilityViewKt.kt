/*
 * Shows full-width tappable text buttons that open the platform date and time pickers, as an
 * accessible way to pick a recurring end date or a ride start time. Each public composable hands
 * the shared button a lambda that gets the hosting activity on tap. The resolve functions take the
 * picker's minimum, maximum and initial dates from the first, last and selected list entries, and
 * show nothing if any of these is missing. The start-time path feeds the picked day into a time
 * dialog. The end-date path reports the picked day directly.
 */
package via.rider.features.booking_flow.ui.schedule

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan
import via.rider.util.findFragmentActivity
import ridewithvia.mts.maricopamet.R
import java.util.Calendar
import java.util.Date

@Composable
fun setEndRecurringTimeView(
    rideScheduleSelection: RideScheduleSelection,
    controller: TimeslotOptionsController?
) {
    tapForTimePickerAccessibilityView(tapForPickerText = stringResource(R.string.tap_to_set_date)) { activity ->
        resolveRecurringEndDateRange(activity, rideScheduleSelection) {
            // The controller is nullable, so with no controller the picked end date is dropped
            // once the dialog closes.
            controller?.selectEndDate(it)
        }
    }
}


@Composable
fun setStartTimeView(
    timeslotPlan: TimeslotMethodPlan,
    rideScheduleSelection: RideScheduleSelection,
    controller: TimeslotOptionsController?
) {
    tapForTimePickerAccessibilityView(tapForPickerText = stringResource(R.string.tap_to_set_time)) { activity ->
        resolveStartTimeRange(activity, timeslotPlan, rideScheduleSelection) {
            // The date reaching the controller has its day from the date dialog and its hour and
            // minute from the time dialog that follows.
            controller?.selectDate(it)
        }
    }
}


@Composable
private fun tapForTimePickerAccessibilityView(
    tapForPickerText: String,
    showPickerDialog: (Activity) -> Unit
) {
    val context = LocalContext.current
    // The Button role makes screen readers announce the box as a button. The minimum height keeps
    // the tap target usable when the label is short.
    val buttonModifier = Modifier.fillMaxWidth()
        .semantics { role = Role.Button }
        .clickable {
            // When findFragmentActivity gives null, the tap does nothing and no dialog opens.
            context.findFragmentActivity()?.apply {
                showPickerDialog(this)
            }
        }
        .heightIn(min = ViaDesignSystemTheme.dimensions.minTouchTargetHeight)

    Box(buttonModifier) {
        Text(
            text = tapForPickerText,
            modifier = Modifier.align(Alignment.Center),
            color = ViaDesignSystemTheme.colors.textColor,
            textAlign = TextAlign.Center,
            style = ViaDesignSystemTheme.labels.labelStyle
        )
    }
}

//region Date/Time picker for accessibility stuff

private fun resolveRecurringEndDateRange(
    activity: Activity,
    rideScheduleSelection: RideScheduleSelection,
    onDateSelected: (Date) -> Unit
) {

    val (startTime, endTime, initialTime) = rideScheduleSelection.let { schedule ->
        val pickupAllowanceDays = schedule.availableRecurringEndDays
        // The range runs from the first entry to the last. It matches the earliest and latest days
        // only if the list is in ascending order.
        val startTime = pickupAllowanceDays.firstOrNull()?.day?.time
        val endTime = pickupAllowanceDays.lastOrNull()?.day?.time
        // As in the start-time path, a selected index outside availableRecurringEndDays gives a
        // null initial time and an early return.
        val initialTime =
            pickupAllowanceDays.getOrNull(schedule.recurringEndDayDrawerSelection.selectedRecurringRideIndex)?.day?.time
        Triple(startTime, endTime, initialTime)
    }

    // A missing value comes from an empty list or an out-of-range index. In that case the tap
    // shows no dialog.
    if (startTime == null || endTime == null || initialTime == null) {
        return
    }

    showDatePickerDialog(activity, startTime, endTime, initialTime, onDateSelected)
}


private fun resolveStartTimeRange(
    activity: Activity,
    timeslotPlan: TimeslotMethodPlan,
    rideScheduleSelection: RideScheduleSelection,
    onDateSelected: (Date) -> Unit
) {
    // Calculate reservation time range
    val (startTime, endTime, initialTime) = timeslotPlan.let { timeslotPlan ->
        val startTime = timeslotPlan.availableTimes.firstOrNull()?.dateTime
        val endTime = timeslotPlan.availableTimes.lastOrNull()?.dateTime
        // An index outside availableTimes makes initialTime null, so the early return below skips
        // both dialogs.
        val initialTime = timeslotPlan.availableTimes.getOrNull(
            rideScheduleSelection.selectedTimeslotTimeIndex
        )?.dateTime

        Triple(startTime, endTime, initialTime)
    }

    if (startTime == null || endTime == null || initialTime == null) {
        return
    }

    // The date dialog's result keeps the initial entry's time of day and seeds the time dialog.
    // For example, an initial time of 3 Mar 14:30 with 5 Mar picked opens the time picker at 14:30
    // on 5 Mar.
    showDatePickerDialog(activity, startTime, endTime, initialTime) {
        showTimePickerDialog(it, activity, onDateSelected)
    }
}

private fun showDatePickerDialog(
    activity: Activity,
    startTime: Date,
    endTime: Date,
    initialTime: Date,
    onDateSelected: (Date) -> Unit
) {
    // The listener captures this calendar and onDatePicked changes it. So every field other than
    // year, month and day keeps the value from initialTime.
    val calendar = Calendar.getInstance()
    calendar.time = initialTime
    val datePickerDialog = DatePickerDialog(
        activity,
        R.style.AppDialogStyle,
        { _, year: Int, month: Int, dayOfMonth: Int ->
            onDatePicked(calendar, onDateSelected, year, month, dayOfMonth)
        },
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH],
        calendar[Calendar.DAY_OF_MONTH]
    )
    // These limits restrict which days can be chosen but not the time of day. The start-time path
    // sets the time afterwards without checking them.
    datePickerDialog.datePicker.minDate = startTime.time
    datePickerDialog.datePicker.maxDate = endTime.time
    datePickerDialog.show()
}


private fun onDatePicked(
    calendar: Calendar,
    onDateSelected: (Date) -> Unit,
    year: Int,
    month: Int,
    dayOfMonth: Int
) {
    // Calendar months are zero-based, like the month the dialog returns, so they are copied
    // without adjustment.
    calendar[Calendar.YEAR] = year
    calendar[Calendar.MONTH] = month
    calendar[Calendar.DAY_OF_MONTH] = dayOfMonth

    onDateSelected(calendar.time)
}

private fun showTimePickerDialog(
    initialTime: Date,
    activity: Activity,
    onDateSelected: (Date) -> Unit
) {
    val calendar = Calendar.getInstance()
    // Seeding with the date-picked value keeps that day when only the hour and minute change
    // later.
    calendar.time = initialTime
    val timePickerDialog = TimePickerDialog(
        activity, R.style.AppDialogStyle,
        { _, hourOfDay: Int, minute: Int -> onTimePicked(calendar, onDateSelected, hourOfDay, minute) },
        calendar[Calendar.HOUR_OF_DAY],
        calendar[Calendar.MINUTE],
        DateFormat.is24HourFormat(activity)
    )
    timePickerDialog.show()
}


private fun onTimePicked(
    calendar: Calendar,
    onDateSelected: (Date) -> Unit,
    hourOfDay: Int,
    minute: Int
) {
    // Seconds and milliseconds keep the values carried over from the initial timeslot time.
    calendar[Calendar.HOUR_OF_DAY] = hourOfDay
    calendar[Calendar.MINUTE] = minute
    onDateSelected(calendar.time)
}
//endregion
