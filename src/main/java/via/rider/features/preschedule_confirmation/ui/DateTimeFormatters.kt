/*
 * Bundles two formatting functions, one for dates from resources and a timestamp, one for pickup
 * times.
 */
package via.rider.features.preschedule_confirmation.ui

import android.content.res.Resources

data class DateTimeFormatters(
    val formatDate: (resources: Resources, timestamp: Long) -> String,
    val formatPickupTime: (time: Long, alarm: Long?) -> String
)
