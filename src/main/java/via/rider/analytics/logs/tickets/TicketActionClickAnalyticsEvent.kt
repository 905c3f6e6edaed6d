/*
 * Builds the ticket_action_click analytics event through the no-argument base constructor, storing
 * the caller's action string unchanged as its only parameter.
 */
package via.rider.analytics.logs.tickets

import via.rider.analytics.ConsentAwareAnalyticsLog

class TicketActionClickAnalyticsEvent(action: String) : ConsentAwareAnalyticsLog() {

    init {
        parameters.putAll(
            object : HashMap<String, String>() {
                init {
                    put("action", action)
                }
            }
        )
    }

    override fun getName(): String = "ticket_action_click"

}
