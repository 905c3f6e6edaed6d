/*
 * Formats a start time, with an optional end time in milliseconds, as either a date range or a
 * single date.
 */
package via.rider.features.preschedule_confirmation.usecase

import java.util.Date
import via.rider.util.DateUtils2

class DateRangeFormatter {
    fun formatRange(startMillis: Long, endMillis: Long?): String {
        // A null end, or an end equal to the start, yields a single date. For example, (5000,
        // 5000) and (5000, null) both format only 5000.
        return if (endMillis != null && endMillis != startMillis) {
            DateUtils2.formatDateRange(Date(startMillis), Date(endMillis))
        } else {
            DateUtils2.formatSingleDate(Date(startMillis))
        }
    }
}
