/*
 * Holds one booking's details as read from JSON: the booking id, total passenger count, ride
 * notes, travel reasons and plus-one types. Every field is nullable, so callers must handle any of
 * them being absent.
 */
package via.rider.frontend.entity.im_late

import com.fasterxml.jackson.annotation.JsonProperty

data class BookingDetails(
    @JsonProperty("booking_id")        val id: String?,
    @JsonProperty("total_passengers_count")  val passengersCount: Int?,
    @JsonProperty("ride_notes")        val rideNotes: List<RideNote>?,
    @JsonProperty("travel_reasons")    val travelReasons: List<String>?,
    @JsonProperty("plus_one_types")    val plusOneTypes: List<PlusOneType2>?
) {
    /**
     * Renders all five fields on one line under its own label.
     */
    override fun toString(): String =
        "BookingResponse(id=$id, passengersCount=$passengersCount, rideNotes=$rideNotes, travelReasons=$travelReasons, plusOneTypes=$plusOneTypes)"
}
