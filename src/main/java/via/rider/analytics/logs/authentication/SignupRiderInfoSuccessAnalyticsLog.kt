/*
 * Builds the signup_rider_info_success event, storing the flow type and the entry point's value
 * under access_from_screen.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.ConsentAwareAnalyticsLog

class SignupRiderInfoSuccessAnalyticsLog(
    flowType: String?,
    entryPoint: LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="signup_rider_info_success"

    init {
        parameters["flow_type"] = flowType
        parameters["access_from_screen"] = entryPoint.value
    }
}
