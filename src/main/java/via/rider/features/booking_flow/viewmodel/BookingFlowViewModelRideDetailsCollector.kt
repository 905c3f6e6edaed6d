/*
 * Maps each nullable ride-details result to one titled booking step and emits it downstream: null
 * becomes a Loading step, success a ride-details step, and failure a Failure step.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import ridewithvia.mts.maricopamet.R
import via.rider.features.booking_flow.entities.BookingRideDetails
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.entities.StepIndex
import via.rider.infra.frontend.error.APIError

class BookingFlowViewModelRideDetailsCollector<T>(
    private val collector: FlowCollector<BookingStep.TitledStep>,
    private val stepIndex: StepIndex,
    private val viewModel: BookingFlowViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val payload = value as Result<BookingRideDetails>?
        val step = when {
            payload == null -> BookingStep.Loading(R.string.details_header)
            // getOrThrow cannot throw here, since isSuccess was just checked.
            payload.isSuccess -> BookingStep.BookingStepRideDetails(stepIndex, payload.getOrThrow())
            else -> {
                // Empty when the exception is not an APIError or has no message, which selects the
                // generic server error text below.
                val message = (payload.exceptionOrNull() as? APIError)?.message.orEmpty()
                BookingStep.Failure(
                    stepIndex,
                    R.string.details_header,
                    message.ifEmpty { viewModel.app.getString(via.rider.infra.R.string.error_server) },
                )
            }
        }
        collector.emit(step)
    }
}
