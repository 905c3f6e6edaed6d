/*
 * Builds the parameterless ticket_load_url_error event; the empty anonymous map adds no entries to
 * parameters.
 */
package via.rider.analytics.logs.tickets

import via.rider.analytics.ConsentAwareAnalyticsLog

class TicketsLoadUrlErrorAnalyticsEvent() :
    ConsentAwareAnalyticsLog() {
    override fun getName(): String = "ticket_load_url_error"

    init {
        parameters.putAll(object : HashMap<String, String?>() {})
    }
}
