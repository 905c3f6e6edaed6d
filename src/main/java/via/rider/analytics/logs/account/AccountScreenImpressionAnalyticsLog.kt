/*
 * Builds an account screen impression event, storing the nullable origin and the service
 * eligibility string in the inherited parameters.
 */
package via.rider.analytics.logs.account

import via.rider.analytics.ConsentAwareAnalyticsLog

class AccountScreenImpressionAnalyticsLog(
    origin: String?,
    services: String
) :
    ConsentAwareAnalyticsLog() {

    init {
        parameters.putAll(hashMapOf("origin" to origin, "sub_service_eligibility"  to services))
    }

    override fun getName(): String = "account_screen_impression"
}
