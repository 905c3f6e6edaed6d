/*
 * Message naming a ticket to remove by its "ticket_id", with an optional announcement.
 */
package via.rider.activities.tickets.flutterinterface.model

import com.google.gson.annotations.SerializedName

data class TicketingRemoveTicketMessage(
    val announcement: TicketingInformationAnnouncement?,
    @SerializedName("ticket_id")
    val ticketId: String
)
