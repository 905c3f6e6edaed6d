/*
 * Turns each schedule-ride result into a titled scheduler step and emits it downstream, one step
 * per value, following the same loading, success and failure split as
 * PassengersDetailsFlowCollector but with the scheduler header.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import ridewithvia.mts.maricopamet.R
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.entities.StepIndex
import via.rider.infra.frontend.error.APIError

internal class ScheduleRideDetailsFlowCollector(
    private val collector: FlowCollector<BookingStep.TitledStep>,
    private val stepIndex: StepIndex,
    private val viewModel: BookingFlowViewModel,
) : FlowCollector<Result<BookingScheduleRide>?> {
    override suspend fun emit(value: Result<BookingScheduleRide>?) {
        val step =
            when {
                // A null value yields a loading step titled with the scheduler header and no step
                // index.
                value == null -> BookingStep.Loading(R.string.scheduler_header)
                // getOrThrow does not throw here since isSuccess was checked first.
                value.isSuccess ->
                    BookingStep.BookingStepScheduleRide(
                        stepIndex,
                        value.getOrThrow(),
                    )
                else -> {
                    // For example, an APIError with message "x" shows "x", while an APIError with
                    // an empty message, or any exception that is not an APIError, shows the
                    // error_server string.
                    val errorMessage =
                        (value.exceptionOrNull() as? APIError)
                            ?.message
                            ?.takeIf { it.isNotEmpty() }
                            ?: viewModel.app.getString(via.rider.infra.R.string.error_server)
                    BookingStep.Failure(
                        stepIndex,
                        R.string.scheduler_header,
                        errorMessage,
                    )
                }
            }
        collector.emit(step)
    }
}
