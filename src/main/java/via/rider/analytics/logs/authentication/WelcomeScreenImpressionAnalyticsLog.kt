package via.rider.analytics.logs.authentication

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.WelcomeScreenEntryPoint

/**
 * Logged when the welcome screen shows, with how the rider got there.
 */
class WelcomeScreenImpressionAnalyticsLog(
    entryPoint: WelcomeScreenEntryPoint
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="welcome_screen_impression"

    init {
        parameters["access_from_screen"] = entryPoint.value
    }
}
