/*
 * Starts the booking flow on the view model with the drawer's entrypoint and requested step type.
 */
package via.rider.features.booking_flow.ui

import kotlinx.coroutines.CoroutineScope
import via.rider.features.booking_flow.viewmodel.BookingFlowViewModel

internal class BookingFlowDrawerWithScopeClosure(
    private val viewModel: BookingFlowViewModel,
    private val drawer: BookingFlowDrawer
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The drawer values are read when this runs, not when it is built.
        viewModel.startBookingFlow(
            bookingFlowEntrypoint = drawer.bookingFlowEntrypoint,
            requestedBookingStepType = drawer.requestedBookingStepType,
        )
    }
}
