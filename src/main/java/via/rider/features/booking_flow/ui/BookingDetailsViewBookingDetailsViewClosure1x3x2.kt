package via.rider.features.booking_flow.ui

import via.rider.frontend.entity.ride.TravelReason

// Returns the text of the travel reason at the given index.
internal class BookingDetailsViewBookingDetailsViewClosure1x3x2(
    private val travelReasonDetails: List<TravelReason>,
) : (Int) -> String {
    /**
     * The index must be within travelReasonDetails, or the lookup throws.
     */
    override fun invoke(index: Int): String = travelReasonDetails[index].travelReasonText
}
