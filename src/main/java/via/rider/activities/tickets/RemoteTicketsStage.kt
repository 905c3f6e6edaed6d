/*
 * Ticket screen stages, each carrying a lowercase string key in stage.
 */
package via.rider.activities.tickets

enum class RemoteTicketsStage(val stage: String) {
    RIDER_TICKETS("rider_tickets"),
    PURCHASE_TICKETS("purchase_tickets"),
    ADD_TICKET("add_ticket")
}
