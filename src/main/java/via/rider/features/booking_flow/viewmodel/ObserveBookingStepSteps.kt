/*
 * Turns a city's list of booking steps into the live step flow: it loads every step's initial
 * state, sets the current index to zero, then maps each index change to that step's observation.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.usecases.BookingFlowStep

class ObserveBookingStepSteps(
    private val viewModel: BookingFlowViewModel,
    private val bookingFlowEntrypoint: BookingFlowEntrypoint
) : suspend (List<BookingFlowStep>) -> Flow<BookingStep> {
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend operator fun invoke(list: List<BookingFlowStep>): Flow<BookingStep> {
        viewModel.loadStepsInitialState(list)

        viewModel.currentStepIndex.emit(0)

        // transformLatest cancels the previous step's observation whenever a new index arrives, so
        // only the current step's flow is collected.
        return viewModel.currentStepIndex.transformLatest(
            transform = ObserveBookingStepUserStepsTransform(
                userBookingSteps = list, viewModel = viewModel, bookingFlowEntrypoint = bookingFlowEntrypoint
            )
        )
    }
}
