package via.rider.features.booking_flow.ui

import androidx.compose.runtime.Composable
import via.rider.features.booking_flow.entities.BookingStep

internal class BookingFlowDrawerBookingFlowDrawerContentButtonClosure3x1(
    private val currentStepState: BookingStep
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The cast throws ClassCastException unless the current step is an indexed step, so only
        // build this for that step.
        StepLoadingSuccessfulViewButton(
            successfulStep = currentStepState as BookingStep.IndexedStep
        )
    }
}
