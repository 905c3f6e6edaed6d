/*
 * Turns each passenger-selection result into the booking step shown for it and emits exactly one
 * step downstream per incoming value.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import ridewithvia.mts.maricopamet.R
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.entities.StepIndex
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection
import via.rider.infra.frontend.error.APIError

internal class PassengersDetailsFlowCollector(
    private val collector: FlowCollector<BookingStep.TitledStep>,
    private val stepIndex: StepIndex,
    private val viewModel: BookingFlowViewModel,
) : FlowCollector<Result<PassengersAndLuggageSelection>?> {
    override suspend fun emit(value: Result<PassengersAndLuggageSelection>?) {
        val step =
            when {
                // Null means the result is still pending; the loading step carries only the
                // passengers header, not the step index.
                value == null -> BookingStep.Loading(R.string.passengers_header)
                // getOrThrow does not throw here because isSuccess was just checked.
                value.isSuccess ->
                    BookingStep.BookingStepPassengers(
                        stepIndex,
                        value.getOrThrow(),
                    )
                else -> {
                    // Only a non-empty APIError message is shown; any other exception, or an
                    // APIError with a null or empty message, falls back to the generic server
                    // error text from the app resources.
                    val errorMessage =
                        (value.exceptionOrNull() as? APIError)
                            ?.message
                            ?.takeIf { it.isNotEmpty() }
                            ?: viewModel.app.getString(via.rider.infra.R.string.error_server)
                    BookingStep.Failure(
                        stepIndex,
                        R.string.passengers_header,
                        errorMessage,
                    )
                }
            }
        collector.emit(step)
    }
}
