/*
 * Sends the booking flow's entry point to the view model's entrypointEvents each time a
 * single-step-complete item passes through, as an onEach action.
 */
package via.rider.features.booking_flow.viewmodel

import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint

class EmitSingleStepCompleteEntrypoint(
    private val viewModel: BookingFlowViewModel,
    private val bookingFlowEntrypoint: BookingFlowEntrypoint
) : suspend (BookingStep.SingleStepCompleteContent) -> Unit {
    override suspend operator fun invoke(singleStepComplete: BookingStep.SingleStepCompleteContent) {
        viewModel.entrypointEvents.emit(bookingFlowEntrypoint)
    }
}
