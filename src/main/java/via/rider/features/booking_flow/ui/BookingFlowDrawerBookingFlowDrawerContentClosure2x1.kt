package via.rider.features.booking_flow.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Suspend block that moves focus from whatever holds it to the drawer title.
 */
internal class BookingFlowDrawerBookingFlowDrawerContentClosure2x1(
    private val focusManager: FocusManager,
    private val titleFocusRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Clear the current focus first, then move it to the title after a short delay.
        focusManager.clearFocus(force = true)
        // The 500 ms pause lets the cleared focus settle before the title takes it; requesting
        // focus immediately could be overridden by the clearing.
        delay(500)

        titleFocusRequester.requestFocus()
    }
}
