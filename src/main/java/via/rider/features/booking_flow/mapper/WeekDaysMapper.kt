/*
 * Builds seven RecurringDay entries for one week, starting from the locale's first weekday. Each
 * entry is set to midnight and carries a narrow label, a full label and a selectable flag.
 * toDayType maps each Calendar weekday constant to a DayType for the caller's predicate. The
 * default formatters are shared companion instances built with the default locale.
 */
package via.rider.features.booking_flow.mapper

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import via.rider.components.timepicker.timeslots.DayOfWeek
import via.rider.features.booking_flow.extensions.startOfDay
import via.rider.features.booking_flow.usecases.RecurringDay

class WeekDaysMapper {
    fun buildWeekDays(
        dayFormatter: DateFormat = narrowDayFormatter,
        accessibilityDayFormatter: DateFormat = fullDayFormatter,
        isDaySelectableValidator: (DayOfWeek.DayType) -> Boolean,
    ): List<RecurringDay> =
        // One entry per day, starting from the locale's first day of the week.
        (0 until 7).map {
            // A new Calendar is taken from the current time for each of the seven indices.
            Calendar.getInstance()
                .apply {
                    set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
                    // Adding whole days moves onward through real dates. For example, a
                    // Sunday-first locale with index 3 gives Wednesday.
                    add(Calendar.DAY_OF_WEEK, it)
                }
                .let { instance -> instance.startOfDay(instance.time) }
                .let { calendar ->
                    val dayOfWeek = calendar.toDayType()

                    // The validator is only called when a DayType exists; without one, the day is
                    // never selectable.
                    RecurringDay(
                        calendar,
                        dayFormatter.format(calendar.time),
                        accessibilityDayFormatter.format(calendar.time),
                        dayOfWeek != null && isDaySelectableValidator(dayOfWeek),
                        dayOfWeek,
                    )
                }
        }

    /**
     * Any value outside SUNDAY..SATURDAY yields null.
     */
    private fun Calendar.toDayType() =
        when (get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> DayOfWeek.DayType.Sunday
            Calendar.MONDAY -> DayOfWeek.DayType.Monday
            Calendar.TUESDAY -> DayOfWeek.DayType.Tuesday
            Calendar.WEDNESDAY -> DayOfWeek.DayType.Wednesday
            Calendar.THURSDAY -> DayOfWeek.DayType.Thursday
            Calendar.FRIDAY -> DayOfWeek.DayType.Friday
            Calendar.SATURDAY -> DayOfWeek.DayType.Saturday
            else -> null
        }

    /**
     * The locale is read once, when the class loads.
     */
    companion object {
        private val narrowDayFormatter = SimpleDateFormat("EEEEE", Locale.getDefault())
        private val fullDayFormatter = SimpleDateFormat("EEEE", Locale.getDefault())
    }
}
