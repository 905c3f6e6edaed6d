/*
 * Builds a date label: the localized "today" string when isToday is set, otherwise a short date
 * built from the timestamp.
 */
package via.rider.features.preschedule_confirmation.usecase

import android.content.res.Resources
import ridewithvia.mts.maricopamet.R
import via.rider.util.DateUtils2

class DateLabelFormatter {
    fun formatLabel(resources: Resources, timestamp: Long, isToday: Boolean): String {
        return if (isToday) {
            resources.getString(R.string.scheduler_today)
        } else {
            // Integer division drops the last three digits, so 1_700_000_123_456 becomes
            // 1_700_000_123.
            DateUtils2.formatShortDate(timestamp / 1000)
        }
    }
}
