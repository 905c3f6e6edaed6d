/*
 * Builds the flow for one step index: the index picks a step from the user's list, each step type
 * routes to its view-model observer, and an index outside the list yields a server-error Failure.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.entities.StepIndex
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.usecases.BookingFlowStep
import via.rider.infra.R

class ObserveBookingStepUserStepsTransform(
    private val userBookingSteps: List<BookingFlowStep>,
    private val viewModel: BookingFlowViewModel,
    private val bookingFlowEntrypoint: BookingFlowEntrypoint,
) : suspend (FlowCollector<BookingStep>, Int) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<BookingStep>, value: Int) {
        // StepIndex pairs the position with the number of steps; for three steps, index 1 gives
        // total 3.
        val stepIndex = StepIndex(
            current = value, total = userBookingSteps.size
        )

        // getOrNull gives null for an out-of-range index, e.g. 3 of three steps or -1, leading to
        // Failure; the when lacks an else branch, so any new step type needs a branch here.
        val stepObservation: Flow<BookingStep> = when (val step = userBookingSteps.getOrNull(value)) {
            BookingFlowStep.DetailsStep -> viewModel.observeBookingStepRideDetails(stepIndex)
            BookingFlowStep.ExtraPassengersStep -> viewModel.observePassengersDetails(stepIndex)

            is BookingFlowStep.ScheduleRideStep -> viewModel.observeScheduleRideDetails(
                stepIndex
            )

            BookingFlowStep.RequestProposalStep -> viewModel.observeProposalSearchContent()

            is BookingFlowStep.SingleStepCompleteStep -> viewModel.scheduleRideState.value?.getOrNull()
                .also {
                    viewModel.bookingFlowMigrationUseCase.saveScheduleOnly(it)
                }.let { scheduleRide ->
                    flowOf(BookingStep.SingleStepCompleteContent(bookingFlowEntrypoint))
                        .onEach(EmitSingleStepCompleteEntrypoint(viewModel, bookingFlowEntrypoint))
                }

            null -> flowOf(
                BookingStep.Failure(
                    stepIndex = stepIndex,
                    errorMessage = viewModel.app.getString(R.string.error_server),
                    titleRes = R.string.app_name
                )
            )
        }
        // emitAll suspends while the chosen flow runs, forwarding its items to the collector.
        collector.emitAll(stepObservation)
    }
}
