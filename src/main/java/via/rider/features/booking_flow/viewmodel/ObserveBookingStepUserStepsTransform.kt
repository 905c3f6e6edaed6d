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
        // StepIndex pairs the position with the last valid index; for three steps, index 1 gives
        // lastIndex 2.
        val stepIndex = StepIndex(
            index = value, lastIndex = userBookingSteps.lastIndex
        )

        // getOrNull makes an out-of-range index, including any index into an empty list, map to
        // the null branch rather than throw.
        val stepObservation: Flow<BookingStep> = when (val step = userBookingSteps.getOrNull(value)) {
            BookingFlowStep.DetailsStep -> viewModel.observeStepRideDetails(stepIndex)
            BookingFlowStep.ExtraPassengersStep -> viewModel.observePassengersDetailsAccess(stepIndex)

            is BookingFlowStep.ScheduleRideStep -> viewModel.observeScheduleRideDetailsAccess(
                stepIndex
            )

            BookingFlowStep.RequestProposalStep -> viewModel.observeProposalSearchContentAccess()

            is BookingFlowStep.SingleStepCompleteStep -> viewModel.scheduleRideState.value?.getOrNull()
                .also {
                    // The schedule ride value, possibly null, is handed to the migration use case
                    // before completion is emitted.
                    viewModel.migrationUseCase.setScheduleRide(it)
                }.let { scheduleRide ->
                    flowOf(BookingStep.SingleStepComplete(bookingFlowEntrypoint))
                        .onEach(EmitSingleStepCompleteEntrypoint(viewModel, bookingFlowEntrypoint))
                }

            // An index with no step yields a single Failure that keeps the requested index.
            null -> flowOf(
                BookingStep.Failure(
                    stepIndex = stepIndex,
                    description = viewModel.app.getString(R.string.error_server),
                    titleId = R.string.app_name
                )
            )
        }
        collector.emitAll(stepObservation)
    }
}
