package via.rider.analytics.logs.trip

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

/**
 * Logs whether a phone call the app started, e.g. to support, went through.
 */
class CallResultLog(
    source: String,
    result: String,
    phoneNumber: String?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName() = "call_result"

    init {
        parameters["source"] = source
        parameters["result"] = result
        parameters["phone_number"] = phoneNumber
    }
}
