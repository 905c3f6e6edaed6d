/*
 * Builds the login_success analytics event, which requires operational consent and reports the
 * mParticle Other event type. It stores the caller's flow type, login type and source as
 * parameters.
 */
package via.rider.analytics.logs.authentication

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class LoginSuccessAnalyticsLog(
    flowType: String?,
    loginType: String?,
    source: String?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getType() =MParticle.EventType.Other.toString()

    override fun getName() ="login_success"

    init {
        parameters["flow_type"] = flowType
        parameters["login_type"] = loginType
        parameters["source"] = source
    }
}
