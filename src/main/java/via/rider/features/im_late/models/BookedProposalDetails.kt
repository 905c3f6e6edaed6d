/*
 * Holds optional booking extras, each defaulting to null so callers set only the fields they have.
 */
package via.rider.features.im_late.models

import via.rider.frontend.entity.rider.PlusOneType

data class BookedProposalDetails(
    val travelReasons: String? = null,
    val pickupNotes: String? = null,
    val dropoffNotes: String? = null,
    val passengerCount: Int? = null,
    val plusOneTypes: List<PlusOneType>? = null
)
