/*
 * Holds a candidate end day for a recurring ride, with value equality on day and label. Its
 * toString prints the label under the name "day".
 */
package via.rider.features.booking_flow.usecases

import java.util.Calendar

class RecurringEndDay(
    val day: Calendar,
    val label: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecurringEndDay) return false

        if (day != other.day) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = day.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String = "RecurringEndDay(day=$label)"
}
