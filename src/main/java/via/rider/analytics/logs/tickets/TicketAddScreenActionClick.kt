/*
 * Builds the ticket_add_screen_action_click event, passing source and action through unchanged,
 * nulls included.
 */
package via.rider.analytics.logs.tickets

import via.rider.analytics.ConsentAwareAnalyticsLog

class TicketAddScreenActionClick(source: String?, action: String?) : ConsentAwareAnalyticsLog() {
    override fun getName(): String = "ticket_add_screen_action_click"

    init {
        parameters.putAll(object : HashMap<String, String?>() {
            init {
                put("source", source)
                put("action", action)
                // Flow is always the literal scan, not a parameter.
                put("flow", "scan")
            }
        })
    }
}
