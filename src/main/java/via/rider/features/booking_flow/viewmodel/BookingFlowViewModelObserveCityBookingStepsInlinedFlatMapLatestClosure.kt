/*
 * For one origin/destination pair, loads the city's booking steps through the view model's use
 * case and forwards the resulting steps to the given collector. emitCityLoadResult turns each load
 * result into steps, either the flow from onCityLoadedProceed or one Failure step.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.usecases.BookingFlowStep
import via.rider.features.booking_flow.usecases.BookingFlowStep2
import via.rider.frontend.entity.location.ViaLatLng

class BookingFlowViewModelObserveCityBookingStepsInlinedFlatMapLatestClosure(
    private val viewModel: BookingFlowViewModel,
    private val bookingFlowEntrypoint: BookingFlowEntrypoint,
    private val requestedBookingStepType: BookingFlowStep2?,
    private val onCityLoadedProceed: suspend (List<BookingFlowStep>) -> Flow<BookingStep>?,
) : suspend (FlowCollector<BookingStep>, Pair<ViaLatLng, ViaLatLng?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BookingStep>, latLngs: Pair<ViaLatLng, ViaLatLng?>) {
        val (origin, destination) = latLngs
        collector.emitAll(
            viewModel.bookingFlowUseCase
                .loadCityBookingSteps(bookingFlowEntrypoint, requestedBookingStepType, origin, destination)
                .transformLatest { result ->
                    emitCityLoadResult(result, viewModel, onCityLoadedProceed)
                },
        )
    }
}
