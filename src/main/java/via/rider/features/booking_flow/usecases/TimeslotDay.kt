/*
 * A calendar day of timeslots plus a function that renders its label. equals and hashCode use the
 * day and the label function object, and toString shows the rendered label.
 */
package via.rider.features.booking_flow.usecases

import java.util.Calendar

class TimeslotDay(
    val day: Calendar,
    val label: (TimeslotDay) -> String,
) {
    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException;
     * it plays no part in equality.
     */
    lateinit var timeslotTimes: List<TimeslotTime>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeslotDay) return false

        if (day != other.day) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = day.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return "TimeslotDay(day=${label(this)}"
    }
}
