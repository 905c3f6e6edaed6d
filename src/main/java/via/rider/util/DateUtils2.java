package via.rider.util;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Months;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers for the rider's screens, in the device's locale and time zone. Numeric
 * timestamps are epoch seconds, as the server sends them; the overloads that also take a time zone
 * id take epoch milliseconds, as the public transport views hold them. Day comparisons look at the
 * calendar day only, not the time of day.
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    private static Locale locale() {
        return Locale.getDefault();
    }

    private static Date fromSeconds(double epochSeconds) {
        return new Date((long) (epochSeconds * 1000L));
    }

    private static String bestPattern(String skeleton) {
        return android.text.format.DateFormat.getBestDateTimePattern(locale(), skeleton);
    }

    private static TimeZone timeZone(String timeZoneId) {
        return timeZoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId);
    }

    // --- formatters ---

    public static DateFormat getTimeFormat() {
        return DateFormat.getTimeInstance(DateFormat.SHORT, locale());
    }

    public static DateFormat getTimeFormatter() {
        return getTimeFormat();
    }

    public static DateFormat getDateFormatter() {
        return new SimpleDateFormat(bestPattern("EEEMMMd"), locale());
    }

    /**
     * Date and clock time, for a prescheduled ride that is not today.
     */
    public static DateFormat getPrescheduledDateTimeFormatter() {
        return new SimpleDateFormat(bestPattern("EEEMMMd") + ", " + ((SimpleDateFormat) getTimeFormat()).toPattern(), locale());
    }

    /**
     * Month and day in the locale's order, e.g. "MMM d" in English.
     */
    public static String getMonthDayPattern() {
        return bestPattern("MMMd");
    }

    // --- times ---

    public static String formatTime(Date date) {
        return getTimeFormat().format(date);
    }

    public static String formatTime(long epochSeconds) {
        return formatTime(fromSeconds(epochSeconds));
    }

    public static String formatTime(double epochSeconds) {
        return formatTime(fromSeconds(epochSeconds));
    }

    public static String formatTime(long epochMillis, String timeZoneId) {
        DateFormat format = getTimeFormat();
        format.setTimeZone(timeZone(timeZoneId));
        return format.format(new Date(epochMillis));
    }

    public static String getTimeFormatted(long epochSeconds) {
        return formatTime(epochSeconds);
    }

    public static String formatEtaTime(double epochSeconds) {
        return formatTime(epochSeconds);
    }

    public static String formatTimeRange(Date start, Date end) {
        return formatTime(start) + " - " + formatTime(end);
    }

    public static String formatTimeRange(long startEpochSeconds, long endEpochSeconds) {
        return formatTimeRange(fromSeconds(startEpochSeconds), fromSeconds(endEpochSeconds));
    }

    public static String getTimeRangeFormatted(long startEpochSeconds, long endEpochSeconds) {
        return formatTimeRange(startEpochSeconds, endEpochSeconds);
    }

    /**
     * The day and time window, e.g. "Mon, Mar 4, 9:00 AM - 9:30 AM"; the day is that of the start.
     */
    public static String getFormattedDateTimeFrame(Context context, Date start, Date end) {
        return getDateFormatter().format(start) + ", " + formatTimeRange(start, end);
    }

    /**
     * The midpoint of the two timestamps, rounded down.
     */
    public static long getMedianTimestamp(long start, long end) {
        return start + (end - start) / 2;
    }

    /**
     * Date and time of an epoch in milliseconds, e.g. for a server response time.
     */
    public static String getSimpleDateForEpochTime(long epochMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale()).format(new Date(epochMillis));
    }

    // --- dates ---

    public static String formatDate(Date date) {
        return getDateFormatter().format(date);
    }

    public static String formatDate(long epochSeconds) {
        return formatDate(fromSeconds(epochSeconds));
    }

    public static String formatDate(double epochSeconds) {
        return formatDate(fromSeconds(epochSeconds));
    }

    public static String formatDate(Date date, String timeZoneId, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale());
        format.setTimeZone(timeZone(timeZoneId));
        return format.format(date);
    }

    /**
     * The full date of the day, e.g. "March 4, 2024"; entries of one day give the same text.
     */
    public static String formatDay(double epochSeconds) {
        return DateFormat.getDateInstance(DateFormat.LONG, locale()).format(fromSeconds(epochSeconds));
    }

    public static String formatShortDate(long epochSeconds) {
        return new SimpleDateFormat(getMonthDayPattern(), locale()).format(fromSeconds(epochSeconds));
    }

    public static String formatSingleDate(Date date) {
        return formatDate(date);
    }

    public static String formatDateRange(Date start, Date end) {
        return formatDate(start) + " - " + formatDate(end);
    }

    /**
     * The number in the locale's digits.
     */
    public static String formatNumber(int number) {
        return NumberFormat.getIntegerInstance(locale()).format(number);
    }

    // --- days of the week ---

    /**
     * The locale's first day of the week, as an ISO day number (Monday 1 to Sunday 7).
     */
    public static int getFirstDayOfWeek() {
        int calendarDay = Calendar.getInstance(locale()).getFirstDayOfWeek();
        return calendarDay == Calendar.SUNDAY ? 7 : calendarDay - 1;
    }

    /**
     * The day after the given ISO day of the week, as a date of the current week.
     */
    public static LocalDate getNextDay(int isoDayOfWeek) {
        return LocalDate.now().withDayOfWeek(isoDayOfWeek).plusDays(1);
    }

    /**
     * The name of the given ISO day of the week in the pattern, e.g. "EEE" gives "Mon".
     */
    public static String formatDayOfWeek(int isoDayOfWeek, String pattern) {
        return LocalDate.now().withDayOfWeek(isoDayOfWeek).toString(pattern, locale());
    }

    /**
     * The weekday name of the date in the given time zone.
     */
    public static String formatDayOfWeek(Date date, String timeZoneId) {
        return formatDate(date, timeZoneId, "EEEE");
    }

    public static String getDayOfWeekName(Date date) {
        return new SimpleDateFormat("EEEE", locale()).format(date);
    }

    /**
     * The day of the week as a Calendar constant (Sunday 1 to Saturday 7).
     */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getDayOfWeek(Date date, String timeZoneId) {
        Calendar calendar = Calendar.getInstance(timeZone(timeZoneId));
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    // --- comparisons ---

    private static LocalDate day(Date date) {
        return LocalDate.fromDateFields(date);
    }

    /**
     * A null date (none yet, as the first of a list has before it) is no day's.
     */
    public static boolean isSameDay(Date first, Date second) {
        return first != null && second != null && day(first).equals(day(second));
    }

    /**
     * Null-safe: a null date is the same only as another null.
     */
    public static boolean isSameDate(Date first, Date second) {
        if (first == null || second == null) {
            return first == second;
        }
        return isSameDay(first, second);
    }

    public static boolean isSameMonth(Date first, Date second) {
        LocalDate a = day(first);
        LocalDate b = day(second);
        return a.getYear() == b.getYear() && a.getMonthOfYear() == b.getMonthOfYear();
    }

    /**
     * True when date falls on a day after the reference's day.
     */
    public static boolean isLaterDay(Date reference, Date date) {
        return day(date).isAfter(day(reference));
    }

    /**
     * True when date falls on a day before the reference's day.
     */
    public static boolean isEarlierDay(Date reference, Date date) {
        return day(date).isBefore(day(reference));
    }

    /**
     * True when first falls on a day before second's day.
     */
    public static boolean isDayBefore(Date first, Date second) {
        return day(first).isBefore(day(second));
    }

    /**
     * True when first falls on a day after second's day.
     */
    public static boolean isDayAfter(Date first, Date second) {
        return day(first).isAfter(day(second));
    }

    /**
     * Compares the instants, time of day included.
     */
    public static boolean isAfter(Date first, Date second) {
        return first.after(second);
    }

    // --- months ---

    public static Date toMonthStart(Date date) {
        return day(date).withDayOfMonth(1).toDate();
    }

    public static Date plusMonths(Date date, int months) {
        return new DateTime(date).plusMonths(months).toDate();
    }

    public static Date minusMonths(Date date, int months) {
        return new DateTime(date).minusMonths(months).toDate();
    }

    public static Date subtractMonths(Date date, int months) {
        return minusMonths(date, months);
    }

    public static int getDaysInMonth(Date date) {
        return day(date).dayOfMonth().getMaximumValue();
    }

    /**
     * One date per month from the month of from up to the month of to, both included, each on
     * from's day of the month (or the month's last day); empty when to's month is before from's.
     */
    public static List<Date> getMonthsBetween(Date from, Date to) {
        List<Date> months = new ArrayList<>();
        int count = Months.monthsBetween(day(from).withDayOfMonth(1), day(to).withDayOfMonth(1)).getMonths();
        for (int i = 0; i <= count; i++) {
            months.add(plusMonths(from, i));
        }
        return months;
    }
}
