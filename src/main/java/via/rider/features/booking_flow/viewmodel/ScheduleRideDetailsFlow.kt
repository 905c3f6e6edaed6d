/*
 * Presents an upstream flow of optional schedule-ride results as a flow of titled booking steps.
 * On collection, each upstream value goes to a ScheduleRideDetailsFlowCollector built from the
 * downstream collector, the fixed step index and the view model.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.entities.StepIndex

internal class ScheduleRideDetailsFlow(
    private val upstream: Flow<Result<BookingScheduleRide>?>,
    private val stepIndex: StepIndex,
    private val viewModel: BookingFlowViewModel,
) : Flow<BookingStep.TitledStep> {

    /**
     * The flow is cold, so nothing runs until collect. Each call starts a fresh upstream
     * collection with a new collector.
     */
    override suspend fun collect(collector: FlowCollector<BookingStep.TitledStep>) {
        upstream.collect(
            ScheduleRideDetailsFlowCollector(
                collector = collector,
                stepIndex = stepIndex,
                viewModel = viewModel
            ),
        )
    }
}
