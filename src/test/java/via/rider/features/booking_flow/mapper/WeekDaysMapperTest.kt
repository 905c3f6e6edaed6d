/*
 * Builds one week of day chips with a validator that admits only Monday and Friday, then checks
 * the week's order, spacing and selectable days.
 */
package via.rider.features.booking_flow.mapper

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import via.rider.components.timepicker.timeslots.DayOfWeek

class WeekDaysMapperTest {

    @Test
    fun weekStartsOnTheLocaleFirstDayAndOnlyValidatedDaysAreSelectable() {
        val workDays = setOf(DayOfWeek.DayType.Monday, DayOfWeek.DayType.Friday)

        val days = WeekDaysMapper().buildWeekDays(isDaySelectableValidator = { it in workDays })

        assertEquals(7, days.size)
        // Calendar.getInstance() uses the default locale, so the expected first day follows the
        // locale the test runs in.
        assertEquals(Calendar.getInstance().firstDayOfWeek, days.first().day.get(Calendar.DAY_OF_WEEK))
        // One chip per weekday, each at midnight, one day apart.
        assertEquals(7, days.map { it.dayType }.toSet().size)
        // zipWithNext gives six pairs, so the hour is checked on the first six days; comparing
        // DAY_OF_YEAR after adding one date still holds across a year end, e.g. 31 December to 1
        // January.
        days.zipWithNext().forEach { (day, next) ->
            assertEquals(0, day.day.get(Calendar.HOUR_OF_DAY))
            val following = (day.day.clone() as Calendar).apply { add(Calendar.DATE, 1) }
            assertEquals(following.get(Calendar.DAY_OF_YEAR), next.day.get(Calendar.DAY_OF_YEAR))
        }
        assertEquals(workDays, days.filter { it.isSelectable }.map { it.dayType }.toSet())
    }
}
