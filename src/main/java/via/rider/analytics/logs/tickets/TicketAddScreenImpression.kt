/*
 * Builds the ticket_add_screen_impression event, passing source and camera permission through as
 * given, nulls included.
 */
package via.rider.analytics.logs.tickets

import via.rider.analytics.ConsentAwareAnalyticsLog

class TicketAddScreenImpression(source: String?, cameraPermission: String?) :
    ConsentAwareAnalyticsLog() {
    override fun getName(): String = "ticket_add_screen_impression"

    init {
        parameters.putAll(object : HashMap<String, String?>() {
            init {
                put("source", source)
                // cameraPermission is stored under camera_permissions_on, and flow is always scan.
                put("camera_permissions_on", cameraPermission)
                put("flow", "scan")
            }
        })
    }
}
