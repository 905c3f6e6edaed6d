/*
 * Holds the booking details shown for review: origin and destination names, optional pickup and
 * drop-off notes, and travel reason choices, plus a completeness check.
 */
package via.rider.features.booking_flow.entities

import via.rider.frontend.entity.ride.TravelReason

data class BookingRideDetails(
    val showLocationComments: Boolean,
    val travelReasonDetails: List<TravelReason>?,
    val originName: String,
    val notesPickup: String? = null,
    val destinationName: String,
    val notesDropoff: String? = null,
    val selectedTravelReason: TravelReason? = null,
) {
    /**
     * A null list means no travel reason is asked for, so the check passes. An empty or filled
     * list still needs a selection.
     */
    fun hasValidTravelReason(): Boolean {
        return travelReasonDetails == null || selectedTravelReason != null
    }
}
