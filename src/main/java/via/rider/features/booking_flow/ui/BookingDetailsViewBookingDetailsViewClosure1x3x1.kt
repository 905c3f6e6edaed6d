package via.rider.features.booking_flow.ui

import via.rider.features.booking_flow.viewmodel.BookingFlowViewModel
import via.rider.frontend.entity.ride.TravelReason

// Passes the travel reason at the selected index to the view model.
internal class BookingDetailsViewBookingDetailsViewClosure1x3x1(
    private val viewModel: BookingFlowViewModel?,
    private val travelReasonDetails: List<TravelReason>,
) : (Int, Boolean) -> Unit {
    /**
     * Only the index is used; the selected flag is ignored. The index must be within
     * travelReasonDetails, or the lookup throws.
     */
    override fun invoke(
        selectedIndex: Int,
        selected: Boolean,
    ) {
        viewModel?.onBookingDetailsTravelReasonChange(travelReasonDetails[selectedIndex])
    }
}
