package via.rider.analytics.logs.menu

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Logged when the side menu has loaded ("success") or failed to ("fail").
 */
class MenuStatusAnalyticsLog(status: String) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "menu_status"

    init {
        parameters["status"] = status
    }
}
