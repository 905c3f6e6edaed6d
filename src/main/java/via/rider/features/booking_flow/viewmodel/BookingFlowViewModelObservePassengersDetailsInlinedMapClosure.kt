/*
 * Maps a stream of passenger-selection results into titled booking steps: collecting it collects
 * the source and passes every value to a PassengersDetailsFlowCollector, which emits a loading,
 * passengers or failure step for the given step index.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.entities.StepIndex
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection

internal class BookingFlowViewModelObservePassengersDetailsInlinedMapClosure(
    private val source: Flow<Result<PassengersAndLuggageSelection>?>,
    private val stepIndex: StepIndex,
    private val viewModel: BookingFlowViewModel,
) : Flow<BookingStep.TitledStep> {
    override suspend fun collect(collector: FlowCollector<BookingStep.TitledStep>) {
        // Each step is emitted inline from the source's emit, so a slow downstream collector
        // suspends the source.
        source.collect(PassengersDetailsFlowCollector(collector, stepIndex, viewModel))
    }
}
