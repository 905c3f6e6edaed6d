/*
 * Helpers that move a Calendar to the start or end of its day, clear its seconds and milliseconds,
 * and turn its weekday into a DayOfWeek with a Monday-based index. Note that startOfDay and
 * clearSecondsAndMillis change the receiver, while endOfDay builds a separate instance.
 */
package via.rider.features.booking_flow.extensions

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import via.rider.components.timepicker.timeslots.DayOfWeek

/**
 * Copies the instant into a fresh default Calendar and sets hour, minute and second to their
 * maxima (23:59:59); milliseconds keep the receiver's value.
 */
fun Calendar.endOfDay(): Calendar {
    val end = Calendar.getInstance()
    end.time = this.time
    end.set(Calendar.HOUR_OF_DAY, end.getMaximum(Calendar.HOUR_OF_DAY))
    end.set(Calendar.MINUTE, end.getMaximum(Calendar.MINUTE))
    end.set(Calendar.SECOND, end.getMaximum(Calendar.SECOND))
    return end
}

/**
 * Sets the time, then zeroes hour, minute, second and millisecond in place.
 */
fun Calendar.startOfDay(date: Date): Calendar = apply {
    time = date
    set(Calendar.HOUR_OF_DAY, getMinimum(Calendar.HOUR_OF_DAY))
    set(Calendar.MINUTE, getMinimum(Calendar.MINUTE))
    clearSecondsAndMillis()
}

/**
 * Returns a new instance at midnight at the start of the given date's day; the receiver is left
 * unchanged.
 */
fun Calendar.toDayOf(date: Date): Calendar = (clone() as Calendar).startOfDay(date)

// Monday-based day index: Monday = 1 ... Sunday = 7.
private fun Calendar.viaDayOfWeekDayIndex() = (get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1

fun Calendar.clearSecondsAndMillis() = apply {
    set(Calendar.SECOND, getMinimum(Calendar.SECOND))
    set(Calendar.MILLISECOND, getMinimum(Calendar.MILLISECOND))
}

fun Calendar.toDayOfWeek(
    dayFormatter: DateFormat = SimpleDateFormat("EEEEE", Locale.getDefault()),
): DayOfWeek {
    // For example, Sunday (DAY_OF_WEEK 1) gives (1+5)%7+1 = 7.
    val dayIndex = viaDayOfWeekDayIndex()
    return DayOfWeek(
        dayIndex,
        dayFormatter.format(this.time),
        DayOfWeek.dayNameOf(dayIndex),
    )
}
