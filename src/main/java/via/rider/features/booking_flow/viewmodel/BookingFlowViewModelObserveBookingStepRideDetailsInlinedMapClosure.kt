/*
 * Wraps a stream of ride-detail results so that BookingFlowViewModelRideDetailsCollector turns
 * each element into a titled booking step, with stepIndex and viewModel passed through to it.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.booking_flow.entities.BookingRideDetails
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.entities.StepIndex

class BookingFlowViewModelObserveBookingStepRideDetailsInlinedMapClosure(
    private val source: Flow<Result<BookingRideDetails>?>,
    private val stepIndex: StepIndex,
    private val viewModel: BookingFlowViewModel
) : Flow<BookingStep.TitledStep> {
    override suspend fun collect(collector: FlowCollector<BookingStep.TitledStep>) {
        // Nothing upstream runs until this flow is collected, and each collect starts a fresh
        // collection of source.
        source.collect(BookingFlowViewModelRideDetailsCollector(collector, stepIndex, viewModel))
    }
}
