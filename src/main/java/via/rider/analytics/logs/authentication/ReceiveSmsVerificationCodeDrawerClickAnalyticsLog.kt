package via.rider.analytics.logs.authentication

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.model.PhoneVerificationFlow
import via.sdk.consentmanager.ConsentType

/**
 * Logged when the rider picks an action in the drawer of ways to receive the verification code.
 */
class ReceiveSmsVerificationCodeDrawerClickAnalyticsLog(
    action: String?,
    verificationFlow: PhoneVerificationFlow?,
    flowType: String?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName() = "receive_sms_verification_code_drawer_click"

    init {
        parameters["action"] = action
        parameters["verification_flow"] = verificationFlow?.name
        parameters["flow_type"] = flowType
    }
}
