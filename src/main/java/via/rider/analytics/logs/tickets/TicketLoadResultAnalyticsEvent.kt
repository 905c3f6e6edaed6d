/*
 * Builds the tickets_list_load_result event, copying source, result and ticket count unchanged
 * into parameters.
 */
package via.rider.analytics.logs.tickets

import via.rider.analytics.ConsentAwareAnalyticsLog

class TicketLoadResultAnalyticsEvent(source: String?, result: String?, numOfTickets: String?) :
    ConsentAwareAnalyticsLog() {
    override fun getName(): String = "tickets_list_load_result"

    init {
        parameters.putAll(object : HashMap<String, String?>() {
            init {
                put("source", source)
                put("result", result)
                // The count arrives as a string, so any number formatting is up to the caller.
                put("num_of_tickets", numOfTickets)
            }
        })
    }
}
