/*
 * Reports a finished ticket validation with its "validation_status" string, whether the ticket was
 * activated, and an optional announcement.
 */
package via.rider.activities.tickets.flutterinterface.model

import com.google.gson.annotations.SerializedName

data class TicketingTicketValidationFinishedMessage(
    val announcement: TicketingInformationAnnouncement?,
    @SerializedName("validation_status")
    val validationStatus: String,
    val activated: Boolean
)
