package via.rider.components.components.select_location_date_cta

/**
 * Represents the various UI states for the scheduler button.
 *
 * This sealed class is used to model the state of the button based on the user's booking context
 * (e.g., booking type, timeslot availability) and any selected date/time.
 */
sealed class SchedulerButtonUiState {
    /** The scheduler button is shown with the given state. */
    data class SchedulerButtonAvailableState(val schedulerButtonState: SchedulerButtonState) : SchedulerButtonUiState()

    /** Initial or data-fetching state. */
    object Loading : SchedulerButtonUiState()

    /** UI should hide the scheduler button. */
    object Hidden : SchedulerButtonUiState()
}
