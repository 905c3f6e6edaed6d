/*
 * Error model: whether to show a popup, and the error details.
 */
package via.rider.activities.tickets.flutterinterface.model

data class TicketingError(
    val showPopUp: Boolean,
    val details: String
)
