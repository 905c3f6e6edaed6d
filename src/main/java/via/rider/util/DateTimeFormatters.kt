/*
 * Picks date and time patterns that follow the device's 12- or 24-hour setting and adapts them to
 * the current locale. Each RiderDateTimeFormat holds a 24-hour and a 12-hour pattern, and
 * createFormatter chooses one and turns it into an ICU SimpleDateFormat.
 */
package via.rider.util

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.text.format.DateFormat
import java.util.Locale

object DateTimeFormatters {

    enum class RiderDateTimeFormat(val format24Hour: String, val format12Hour: String) {
        Time("HH:mm", "hh:mm a"),
        DateTimeDefault("E dd MMM HH:mm", "E dd MMM hh:mm a"), 
        DateTimeLong("EEE MMM dd HH:mm", "EEE MMM dd hh:mm a"),
        DateTimeFull("EEE dd MMM yyyy HH:mm", "EEE dd MMM yyyy hh:mm a"),
        DateTimeSchedule("EEE, HH:mm", "EEE, hh:mm a")
    }

    @JvmStatic
    fun createDefaultFormatter(context: Context): SimpleDateFormat = createFormatter(context)
    
    @JvmStatic
    fun createFormatter(
        context: Context,
        format: RiderDateTimeFormat = RiderDateTimeFormat.DateTimeDefault
    ): SimpleDateFormat {
        val locale = Locale.getDefault()
        // The clock setting is read on each call, so a formatter created earlier keeps its old
        // style after the user changes it.
        val baseFormat = if (DateFormat.is24HourFormat(context)) {
            format.format24Hour
        } else {
            format.format12Hour
        }
        
        // The chosen pattern is treated as a skeleton, so the locale may reorder fields or move
        // the AM/PM marker.
        val bestPattern = DateFormat.getBestDateTimePattern(locale, baseFormat)
        return SimpleDateFormat(bestPattern, locale)
    }
}
