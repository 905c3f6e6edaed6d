package via.rider.statemachine.payload

/**
 * Indicates that the user is outside of a permitted zone.
 *
 * @param buttonText - The text to display on the button when this status is selected.
 * @see InZoneStatus
 */
data class OutOfPermitted(val buttonText: String?) : InZoneStatus()
