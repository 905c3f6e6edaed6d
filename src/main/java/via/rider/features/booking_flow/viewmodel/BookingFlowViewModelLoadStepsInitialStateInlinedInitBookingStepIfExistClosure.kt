/*
 * Loads the ride-details step's starting state: invoke logs the step, then has the view model's
 * ride-details delegate load its initial state.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.CoroutineScope
import via.rider.features.booking_flow.usecases.BookingFlowStep

class BookingFlowViewModelLoadStepsInitialStateInlinedInitBookingStepIfExistClosure(
    private val step: BookingFlowStep, private val viewModel: BookingFlowViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        BookingFlowViewModel.logger.debug("loading booking step $step")

        // The cast throws ClassCastException unless the step is a DetailsStep.
        step as BookingFlowStep.DetailsStep
        with(viewModel.rideDetailsSelectDelegate) {
            loadRideDetailsInitialState()
        }
    }
}
