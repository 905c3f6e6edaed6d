/*
 * Shows the booking zone error each time the interactions view model signals a polygon blocker
 * violation, and hands the navigator a callback that clears the dropoff.
 */
package via.rider.features.home_search_screen.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import via.rider.features.booking_flow.BookingFlowNavigator
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel
import via.rider.util.coroutines.LifecycleScopedTask

class OriginDestinationBookingZoneErrorDelegate(
    private val bookingFlowNavigator: BookingFlowNavigator,
    private val interactionsViewModel: InteractionsViewModel
) : LifecycleScopedTask {
    override val lifecycleState: Lifecycle.State = Lifecycle.State.STARTED

    override suspend fun execute(scope: CoroutineScope) {
        // This flow is collected directly rather than launched, so execute suspends for as long as
        // this collection lasts.
        interactionsViewModel.showPolygonBlockerViolationError.collect {
            bookingFlowNavigator.showBookingZoneError {
                interactionsViewModel.clearDropoff()
            }
        }
    }
}
