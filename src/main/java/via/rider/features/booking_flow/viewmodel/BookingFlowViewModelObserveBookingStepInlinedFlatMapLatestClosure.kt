/*
 * Maps each initial booking-flow item to the flow of booking steps shown for it. A null item
 * yields a single server-error Failure. Otherwise the schedule, ride-details and passenger
 * delegates are prepared, and the city's booking steps are observed, with ObserveBookingStepSteps
 * turning the loaded step list into step screens.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.infra.R

class BookingFlowViewModelObserveBookingStepInlinedFlatMapLatestClosure(private val viewModel: BookingFlowViewModel) :
    suspend (FlowCollector<BookingStep>, InitBookingFlowItem?) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<BookingStep>, value: InitBookingFlowItem?) {
        collector.emitAll(flow = if (value == null) flowOf(
            BookingStep.Failure(
                stepIndex = createDefaultDetails(),
                titleRes = R.string.app_name,
                errorMessage = viewModel.app.getString(R.string.error_server)
            )
        ) else {
            // The delegates are started, reset and cached before observation begins, so the new
            // flow starts from fresh ride details while the current passenger data is saved to
            // cache.
            viewModel.scheduleRideDelegate.onStart()

            viewModel.rideDetailsSelectDelegate.reset()
            viewModel.passengerSelectDelegate.saveCurrentDataToCache()

            // Destructuring skips InitBookingFlowItem's timestamp and takes the entry point and the
            // requested step type after it.
            val (_, entryPoint, requestedBookingStepType) = value

            viewModel.observeCityBookingSteps(
                bookingFlowEntrypoint = entryPoint,
                requestedBookingStepType = requestedBookingStepType,
                onCityLoadedProceed = ObserveBookingStepSteps(
                    viewModel = viewModel, bookingFlowEntrypoint = entryPoint
                )
            )
        })
    }
}
