package via.rider.analytics.logs.authentication

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.model.PhoneVerificationFlow
import via.sdk.consentmanager.ConsentType

/**
 * Logged when the phone number is verified, with whether the answer held valid credentials and
 * whether the rider is now logged in.
 */
class PhoneVerificationSuccessAnalyticsLog(
    verificationFlow: PhoneVerificationFlow?,
    flowType: String?,
    isValidCredentials: Boolean,
    hasCredentials: Boolean
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName() = "phone_verification_success"

    init {
        parameters["verification_flow"] = verificationFlow?.name
        parameters["flow_type"] = flowType
        parameters["is_valid_credentials"] = isValidCredentials.toTrueFalse()
        parameters["has_credentials"] = hasCredentials.toTrueFalse()
    }
}
