/*
 * Loads the extra-passengers step's starting state: invoke logs the step, then has the view
 * model's passenger delegate load its initial selection state.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.CoroutineScope
import via.rider.features.booking_flow.usecases.BookingFlowStep

class BookingFlowViewModelLoadStepsInitialStateInlinedInitBookingStepIfExistClosure2(
    private val step: BookingFlowStep, private val viewModel: BookingFlowViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        BookingFlowViewModel.logger.debug("loading booking step $step")

        // The cast throws ClassCastException unless the step is an ExtraPassengersStep.
        step as BookingFlowStep.ExtraPassengersStep
        with(viewModel.passengerSelectDelegate) {
            loadPassengersSelectInitialState()
        }
    }
}
