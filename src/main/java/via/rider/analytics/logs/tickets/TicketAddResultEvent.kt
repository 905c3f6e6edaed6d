/*
 * Builds the ticket_add_result analytics event by copying seven optional constructor strings into
 * the inherited parameters map under snake_case keys.
 */
package via.rider.analytics.logs.tickets

import via.rider.analytics.ConsentAwareAnalyticsLog

class TicketAddResultEvent(
    source: String? = null,
    flow: String? = null,
    validationStatus: String? = null,
    activated: String? = null,
    ticketId: String? = null,
    numTickets: String? = null,
    purchaseResult: String? = null
) : ConsentAwareAnalyticsLog() {
    override fun getName(): String = "ticket_add_result"

    init {
        // Every key goes into the temporary map even when its argument is null, so all seven
        // entries reach putAll, nulls included.
        parameters.putAll(object : HashMap<String, String?>() {
            init {
                put("source", source)
                put("flow", flow)
                put("validation_status", validationStatus)
                put("activated", activated)
                put("ticket_id", ticketId)
                put("num_tickets", numTickets)
                put("purchase_result", purchaseResult)
            }
        })
    }
}
