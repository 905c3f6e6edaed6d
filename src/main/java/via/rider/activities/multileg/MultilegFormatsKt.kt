/*
 * Top-level helpers for the multileg screens. They format leg times given in epoch seconds, in a
 * short time style within a named timezone, optionally followed by a weekday. They also restyle
 * TextViews as live, grey or muted.
 */
@file:JvmName("MultilegFormatsKt")

package via.rider.activities.multileg

import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.frontend.entity.ride.TransitStopInfo
import via.rider.util.RelativeDateTimeUtils

/**
 * Formats a time given in seconds through [RelativeDateTimeUtils].
 */
fun formatRelativeTime(
    timeInSeconds: Long,
    timezone: String?
): String {
    // The seconds are turned into milliseconds, and the application instance supplies the context,
    // so callers need no view.
    return RelativeDateTimeUtils.formatRelativeTime(
        ViaRiderApplication.getInstance(),
        TimeUnit.SECONDS.toMillis(timeInSeconds),
        timezone,
        RelativeDateTimeUtils.TimeFormat.Short,
        RelativeDateTimeUtils.MinutesFormat.Min,
        2
    )
}

/**
 * A null timezone makes Joda's DateTimeZone.forID return the default zone. With dayOfWeek "Mon",
 * the result is the short time followed by " | Mon"; with null or empty, it is the time alone.
 */
fun formatTimeWithDay(fromTimeInSeconds: Long, dayOfWeek: String?, timezone: String?): String {
    val timeStr = String.format(
        "%s",
        DateTime(
            TimeUnit.SECONDS.toMillis(fromTimeInSeconds),
            DateTimeZone.forID(timezone)
        ).toString(org.joda.time.format.DateTimeFormat.shortTime())
    )

    return if (dayOfWeek.isNullOrEmpty()) {
        timeStr
    } else {
        "$timeStr | $dayOfWeek"
    }
}

fun formatTransitStopTime(item: TransitStopInfo, timezone: String?): String {
    // Uses the stop's fromTimestamp and dayOfWeek.
    return formatTimeWithDay(item.fromTimestamp, item.dayOfWeek, timezone)
}

fun TextView.applyLiveStyle() {
    setTextColor(ContextCompat.getColor(context, R.color.color_variations_positive100))
    // Places the green live icon at the text's start.
    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_live_green, 0, 0, 0)
    compoundDrawablePadding =
        context.resources.getDimensionPixelSize(R.dimen.legs_details_live_icon_padding)
}

fun TextView.applyGreyStyle() {
    setTextColor(ContextCompat.getColor(context, R.color.color_grey90))
    // Clears any live icon but still sets the same drawable padding.
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    compoundDrawablePadding =
        context.resources.getDimensionPixelSize(R.dimen.legs_details_live_icon_padding)
}

fun TextView.applyMutedStyle() {
    setTextColor(ContextCompat.getColor(context, R.color.color_grey70))
    // Leaves compoundDrawablePadding as it was.
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}
