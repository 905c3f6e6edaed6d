/*
 * Announcement model in which the title, body and button list may each be null.
 */
package via.rider.activities.tickets.flutterinterface.model

data class TicketingInformationAnnouncement (
    val title: String?,
    val body: String?,
    val buttons: List<TicketingInformationAnnouncementButton>?
)
