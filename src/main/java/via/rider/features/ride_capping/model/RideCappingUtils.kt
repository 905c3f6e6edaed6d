package via.rider.features.ride_capping.model

import android.text.format.DateFormat
import via.rider.frontend.entity.rider.RiderConstraint
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Returns null when the constraint or its end is missing.
 */
fun RiderConstraint?.formatEndDate(): String? {
    val endDateMillis = this?.end ?: return null
    // Keeps the locale's order of day and month, then always adds a two-digit year, for example
    // 05/03/24 or 03/05/24.
    val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM") ?: "dd/MM"
    val sdf = SimpleDateFormat(pattern + "/yy", Locale.getDefault())
    return sdf.format(endDateMillis)
}

// Several services are always shown; a single one only when it is complete.
fun List<RideCappingServiceModel>?.hasRidesToShow() =
    this.orEmpty().let { it.isNotEmpty() && (it.size > 1 || it[0].isComplete) }
