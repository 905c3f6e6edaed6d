package via.rider.features.booking_flow.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Creates the initial, collapsed state for the travel details reason.
internal object BookingDetailsViewBookingDetailsViewIsTravelDetailsReasonExpandedClosure2 :
    () -> MutableState<Boolean> {
    /**
     * Each call returns a new state object, always starting collapsed (false).
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
