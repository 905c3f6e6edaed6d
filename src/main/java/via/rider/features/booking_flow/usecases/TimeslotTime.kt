/*
 * A selectable time within a TimeslotDay: its start, its window length in seconds and a label
 * function. equals and hashCode combine all four properties, so two times are equal only if their
 * days are equal too.
 */
package via.rider.features.booking_flow.usecases

import java.util.Date

class TimeslotTime(
    val day: TimeslotDay,
    val dateTime: Date,
    val timeWindowInSeconds: Long,
    val label: (TimeslotTime) -> String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeslotTime) return false

        if (day != other.day) return false
        if (dateTime != other.dateTime) return false
        if (timeWindowInSeconds != other.timeWindowInSeconds) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = day.hashCode()
        result = 31 * result + dateTime.hashCode()
        result = 31 * result + timeWindowInSeconds.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        // Shows the rendered label instead of the raw Date.
        return "TimeslotTime(dateTime=${label(this)}), timeWindowInSeconds=${timeWindowInSeconds})"
    }
}
