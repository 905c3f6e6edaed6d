/*
 * Editable ride details: the notes and selected travel reason default to null, and the reason list
 * may be null.
 */
package via.rider.features.booking_flow.usecases

import via.rider.frontend.entity.ride.TravelReason

internal data class EditableRideDetails(
    val showLocationComments: Boolean,
    val travelReasonDetails: List<TravelReason>?,
    val notesPickup: String? = null,
    val notesDropoff: String? = null,
    val selectedTravelReason: TravelReason? = null,
)
