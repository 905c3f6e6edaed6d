/*
 * A no-argument callback holding a recurring-ride response; invoking it passes that response as
 * the payload of a book-return click event.
 */
package via.rider.viewmodel

import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.rider.statemachine.events.proposal.preschedule.ClickBookReturnEvent

internal class PrescheduleViewModelShowConfirmationDrawerClosure4(
    private val response: PrescheduledRecurringRideResponse,
    private val viewModel: PrescheduleViewModel
) : () -> Unit {
    // Fires ClickBookReturnEvent only when the response carries a book-return button text
    override operator fun invoke() {
        // Null and empty text both leave it a no-op.
        response.bookReturnButtonText?.let { string ->
            if (string.isNotEmpty()) {
                viewModel.dispatchEvent(ClickBookReturnEvent::class.java, response)
            }
        }
    }
}
