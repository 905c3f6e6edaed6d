/*
 * Model with a single loading flag, matching the onLoading argument.
 */
package via.rider.activities.tickets.flutterinterface.model

data class TicketingLoading(
    val loading: Boolean
)
