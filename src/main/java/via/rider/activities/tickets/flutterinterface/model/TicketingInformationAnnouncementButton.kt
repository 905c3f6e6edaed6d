/*
 * One button of an announcement, holding only its label text.
 */
package via.rider.activities.tickets.flutterinterface.model

data class TicketingInformationAnnouncementButton (
    val label: String
)
