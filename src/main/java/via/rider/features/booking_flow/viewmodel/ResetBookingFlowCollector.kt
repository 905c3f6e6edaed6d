/*
 * Acts as a flow collector that resets the booking flow state held in the given view model's
 * delegates for every emitted pair.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.FlowCollector

import via.rider.features.subservices.models.SubServiceModel

internal class ResetBookingFlowCollector(
    private val viewModel: BookingFlowViewModel,
) : FlowCollector<Pair<Unit, SubServiceModel>> {
    override suspend fun emit(value: Pair<Unit, SubServiceModel>) {
        viewModel.resetBookingFlowData(value)
    }

    /**
     * Resets the ride details, then clears the passenger state, then resets the schedule, each
     * through the view model's own delegates.
     */
    private suspend fun BookingFlowViewModel.resetBookingFlowData(pair: Pair<Unit, SubServiceModel>) {
        BookingFlowViewModel.logger.info("Resetting booking flow data")
        rideDetailsSelectDelegate.reset()
        passengerSelectDelegate.clearState()
        scheduleRideDelegate.reset()
    }
}
