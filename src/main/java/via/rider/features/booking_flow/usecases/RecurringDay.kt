/*
 * Describes one day offered in recurring-ride selection. Equality and hashing are written by hand
 * over all five fields, so instances compare by value.
 */
package via.rider.features.booking_flow.usecases

import java.util.Calendar
import via.rider.components.timepicker.timeslots.DayOfWeek

class RecurringDay(
    val day: Calendar,
    val label: String,
    val accessibilityLabel: String,
    val isSelectable: Boolean,
    val dayType: DayOfWeek.DayType?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecurringDay) return false
        // Calendar.equals also compares calendar settings such as time zone, not just the instant.
        if (day != other.day) return false
        if (label != other.label) return false
        if (accessibilityLabel != other.accessibilityLabel) return false
        if (isSelectable != other.isSelectable) return false
        if (dayType != other.dayType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = day.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + accessibilityLabel.hashCode()
        result = 31 * result + isSelectable.hashCode()
        // A null dayType adds 0 to the hash, which keeps it consistent with equals treating two
        // null dayTypes as equal.
        result = 31 * result + (dayType?.hashCode() ?: 0)
        return result
    }

    /**
     * Leaves out day, accessibilityLabel and dayType, so two unequal days can print the same.
     */
    override fun toString(): String = "RecurringDay(label=$label, isSelectable=$isSelectable)"
}
