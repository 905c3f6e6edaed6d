/*
 * Describes one plus-one passenger type in a booking: its id, classification, and current and
 * minimum passenger counts. All of them are nullable when read from JSON.
 */
package via.rider.frontend.entity.im_late

import com.fasterxml.jackson.annotation.JsonProperty

data class PlusOneType2(
    @JsonProperty("id")                         val id: Long?,
    @JsonProperty("current_passengers_count")   val currentPassengersCount: Int?,
    @JsonProperty("minimum_passengers_count")   val minimumPassengersCount: Int?,
    @JsonProperty("classification")             val classification: String?,
) {
    /**
     * Prints under the label RideDetailsPlusOneType rather than the class name.
     */
    override fun toString(): String =
        "RideDetailsPlusOneType(id=$id, currentPassengersCount=$currentPassengersCount, minimumPassengersCount=$minimumPassengersCount, classification=$classification)"
}
