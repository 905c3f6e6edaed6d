/*
 * Maps a working day from JSON and resolves its key to a DayType once, when the object is built.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.components.timepicker.timeslots.DayOfWeek.DayType

data class WorkingDay(
    @JsonProperty("key")
    val key: String,
    @JsonProperty("display_name")
    val displayName: String?,
    @JsonProperty("is_active")
    val isActive: Boolean?
) {
    /**
     * Computed from key during construction. Keys match only in exact lowercase, so "Monday" or an
     * unknown key yields null.
     */
    val dayType: DayType? = toDayType()

    private fun toDayType(): DayType? {
        return when (key) {
            "saturday" -> DayType.Saturday
            "friday" -> DayType.Friday
            "monday" -> DayType.Monday
            "tuesday" -> DayType.Tuesday
            "sunday" -> DayType.Sunday
            "wednesday" -> DayType.Wednesday
            "thursday" -> DayType.Thursday
            else -> null
        }
    }
}
