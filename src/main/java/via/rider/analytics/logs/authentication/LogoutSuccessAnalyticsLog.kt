package via.rider.analytics.logs.authentication

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

/**
 * Logged once the rider is signed out; the reason is an automatic/manual logout or the path of
 * the request that ended the session.
 */
class LogoutSuccessAnalyticsLog @JvmOverloads constructor(
    reason: String? = null
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    constructor(reason: LogoutReason) : this(reason.value)

    override fun getName() ="logout_success"

    init {
        parameters["logout_reason"] = stringOrNull(reason)
    }

    enum class LogoutReason(val value: String) {
        Auto("auto"),
        Manual("manual"),
    }
}
