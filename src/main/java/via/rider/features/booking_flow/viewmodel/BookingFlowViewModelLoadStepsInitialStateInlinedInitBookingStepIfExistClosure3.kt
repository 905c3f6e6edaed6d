/*
 * Loads the schedule-ride step's starting state: invoke logs the step, then has the view model's
 * schedule delegate load it from the step's metadata.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.CoroutineScope
import via.rider.features.booking_flow.usecases.BookingFlowStep

class BookingFlowViewModelLoadStepsInitialStateInlinedInitBookingStepIfExistClosure3(
    private val step: BookingFlowStep, private val viewModel: BookingFlowViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        BookingFlowViewModel.logger.debug("loading booking step $step")
        // Throws ClassCastException unless the step is a ScheduleRideStep; after it, step is
        // smart-cast, so stepMetadata can be read below.
        step as BookingFlowStep.ScheduleRideStep

        with(viewModel.scheduleRideDelegate) {
            loadScheduleRideDetailsInitialState(
                stepMetaData = step.stepMetadata
            )
        }
    }
}
