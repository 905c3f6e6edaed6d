package via.rider.components.components.select_location_date_cta

import java.util.Date

/**
 * Only SelectedTime carries data; it is a plain class, so two instances with the same time are not
 * equal, unlike the data class wrapper that holds it.
 */
sealed class SchedulerButtonState {
    /** User has manually selected a scheduled pickup time. */
    class SelectedTime(
        val selectedTime: Date,
    ) : SchedulerButtonState()

    /** Booking is set for immediate pickup. */
    object Now : SchedulerButtonState()

    /** Booking supports scheduling, but no time has been selected yet. */
    object Schedule : SchedulerButtonState()
}
