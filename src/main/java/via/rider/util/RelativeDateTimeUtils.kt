/*
 * Turns a timestamp into a localized phrase for how far it lies ahead of the current time. It
 * picks the largest whole unit that is positive, from years down to minutes. Both times are
 * compared in one requested zone, and the count selects a plural resource in long or short
 * wording. Anything at or under the minute threshold returns the shared now string.
 */
package via.rider.util

import android.content.Context
import android.text.format.DateUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.Minutes
import org.joda.time.Months
import org.joda.time.Weeks
import org.joda.time.Years
import ridewithvia.mts.maricopamet.R

object RelativeDateTimeUtils {
    /**
     * Java-callable shortcut that uses the default zone, long wording, full minute words and a
     * zero threshold.
     */
    @JvmStatic
    fun formatRelative(context: Context, timestamp: Long): String {
        return formatRelativeTime(context, timestamp)
    }

    @JvmStatic
    fun formatRelativeTime(
        context: Context,
        timestamp: Long,
        timeZone: String? = null,
        timeFormat: TimeFormat = TimeFormat.Long,
        minutesFormat: MinutesFormat = MinutesFormat.Minutes,
        nowThresholdInMinutes: Int = 0
    ): String {
        var currentDateTime = DateTime(System.currentTimeMillis())
        var dateTime = DateTime(timestamp)
        // Joda's forID maps a null id to the default zone, so both times share one zone before any
        // unit is compared.
        DateTimeZone.forID(timeZone).let {
            currentDateTime = currentDateTime.withZone(it)
            dateTime = dateTime.withZone(it)
        }

        val useShortFormat = timeFormat == TimeFormat.Short

        // Units are checked from largest to smallest, and the first positive one returns. A count
        // is positive only when the timestamp is later than now, so earlier timestamps fall
        // through every unit.
        val yearsAgo = Years.yearsBetween(currentDateTime, dateTime).years
        if (yearsAgo > 0) {
            val plural = when {
                useShortFormat -> R.plurals.numberOfYearsShort
                else -> R.plurals.numberOfYears
            }
            return context.resources.getQuantityString(plural, yearsAgo, yearsAgo)
        }

        val monthsAgo = Months.monthsBetween(currentDateTime, dateTime).months
        if (monthsAgo > 0) {
            val plural = when {
                useShortFormat -> R.plurals.numberOfMonthsShort
                else -> R.plurals.numberOfMonths
            }
            return context.resources.getQuantityString(plural, monthsAgo, monthsAgo)
        }

        val weeksAgo = Weeks.weeksBetween(currentDateTime, dateTime).weeks
        if (weeksAgo > 0) {
            val plural = when {
                useShortFormat -> R.plurals.numberOfWeeksShort
                else -> R.plurals.numberOfWeeks
            }
            return context.resources.getQuantityString(plural, weeksAgo, weeksAgo)
        }

        // The full-day test decides whether this branch runs, but the count shown is of calendar
        // days between midnights. Example: now Monday 10:00 and timestamp Wednesday 09:00 is 47
        // hours, one full day, yet it shows 2 days.
        if (Days.daysBetween(currentDateTime, dateTime).days > 0) {
            val currentDateTrancatedToDay = currentDateTime.withTimeAtStartOfDay()
            val pickupDateTrancatedToDay = dateTime.withTimeAtStartOfDay()
            val days = Days.daysBetween(currentDateTrancatedToDay, pickupDateTrancatedToDay).days
            val plural = when {
                useShortFormat -> R.plurals.numberOfDaysShort
                else -> R.plurals.numberOfDays
            }
            return context.resources.getQuantityString(plural, days, days)
        }

        val hoursAgo = Hours.hoursBetween(currentDateTime, dateTime).hours
        if (hoursAgo > 0) {
            val plural = when {
                useShortFormat -> R.plurals.numberOfHoursShort
                else -> R.plurals.numberOfHours
            }
            return context.resources.getQuantityString(plural, hoursAgo, hoursAgo)
        }

        // Minutes at or below nowThresholdInMinutes, including the negative values from past
        // timestamps, produce the now string. Example: with threshold 5, a timestamp 4 minutes
        // ahead gives now and 6 minutes ahead gives 6 minutes.
        val minutesAgo = Minutes.minutesBetween(currentDateTime, dateTime).minutes
        when {

            minutesAgo > nowThresholdInMinutes -> {
                val plural = when {
                    // MinutesFormat changes only the minute wording, while the short flag picks
                    // the short plural family.
                    useShortFormat -> if (minutesFormat == MinutesFormat.Min) R.plurals.numberOfMinShort else R.plurals.numberOfMinutesShort
                    else -> if (minutesFormat == MinutesFormat.Min) R.plurals.numberOfMin else R.plurals.numberOfMinutes
                }
                return context.resources.getQuantityString(plural, minutesAgo, minutesAgo)
            }
            minutesAgo <= nowThresholdInMinutes -> {
                return context.resources.getString(R.string.scheduler_now)
            }
            else -> {
                return DateUtils.getRelativeTimeSpanString(
                    timestamp,
                    System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS,
                    0
                ).toString()
            }
        }
    }

    /**
     * Selects the long or short plural family for every unit.
     */
    enum class TimeFormat {
        Long,
        Short
    }

    /**
     * Selects between the Min and Minutes plural resources and is consulted only for the minutes
     * unit.
     */
    enum class MinutesFormat {
        Min,
        Minutes
    }
}
