package via.rider.analytics.logs.authentication

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Logged when the welcome screen's start button is tapped, with the sign-up flow it led to.
 */
class WelcomeScreenButtonClickAnalyticsLog(
    flowType: String?,
    result: String?,
) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "welcome_screen_button_click"

    init {
        parameters["flow_type"] = flowType
        parameters["result"] = result
    }
}
