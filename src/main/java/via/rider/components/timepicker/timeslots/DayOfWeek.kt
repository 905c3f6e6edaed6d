/*
 * Holds one weekday for the recurring-ride picker. Its index uses Joda-Time's numbering, Monday 1
 * to Sunday 7, and it carries a label, a name, and the selected, start-day and operating flags
 * that the adapter edits in place. The Jackson annotations fix the JSON keys, including
 * isSelected, isStartDay and isOperating.
 */
package via.rider.components.timepicker.timeslots

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

data class DayOfWeek(
        @JsonProperty("index") val index: Int?,
        @JsonProperty("letter") val letter: String?,
        @JsonProperty("name") val name: String?,
        @JsonProperty("isSelected") var selected: Boolean? = false,
        @JsonProperty("isStartDay") var startDay: Boolean? = false,
        @JsonProperty("isOperating") var operating: Boolean? = true
) {
    /**
     * Uses the same numbering as index, so Sunday is 7, not 0. The adapter matches the two only by
     * comparing these numbers.
     */
    enum class DayType(val index: Int) : Serializable {
        Sunday(7),
        Monday(1),
        Tuesday(2),
        Wednesday(3),
        Thursday(4),
        Friday(5),
        Saturday(6),
    }

    fun getDayName(): String? {
        val dayInt = index ?: return null
        // withDayOfWeek throws for numbers outside 1 to 7. The name follows the default locale;
        // for example, index 3 prints Wednesday in English.
        return DateTimeFormat.forPattern("EEEE").print(LocalDate.now().withDayOfWeek(dayInt).toDate().time)
    }

    override fun toString(): String {
        return "DayOfWeek(index=$index, letter='$letter', name='$name', selected=$selected, isStartDay=$startDay, isOperating=$operating)"
    }

    companion object {
        private val dayNames: Map<Int, String> = mapOf(
                1 to "Monday",
                2 to "Tuesday",
                3 to "Wednesday",
                4 to "Thursday",
                5 to "Friday",
                6 to "Saturday",
                7 to "Sunday"
        )

        /**
         * Gives the fixed English name, or null for any id outside 1 to 7.
         */
        fun dayNameOf(id: Int): String? = dayNames[id]
    }
}
