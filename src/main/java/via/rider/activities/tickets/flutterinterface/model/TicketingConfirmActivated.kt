/*
 * Gson model of an activation confirmation, read from the ticket_id and ticket_duration keys. Its
 * fields match onConfirmActivated.
 */
package via.rider.activities.tickets.flutterinterface.model

import com.google.gson.annotations.SerializedName

data class TicketingConfirmActivated (
    @SerializedName("ticket_id")
    val ticketId: String,
    @SerializedName("ticket_duration")
    val ticketDuration: String
)
