/*
 * Builds the sms_verification_code_result event under operational consent. Every parameter is set
 * in init from the constructor arguments: flags go through toTrueFalse, and enums are sent by
 * their names.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.verification.VerificationType
import via.rider.model.PhoneVerificationFlow
import via.sdk.consentmanager.ConsentType

/**
 * Logged when an entered verification code is checked. The code itself is not sent, only its
 * length.
 */
class SmsVerificationCodeResultAnalyticsLog(
    isSuccessful: Boolean,
    isTriggeredByRider: Boolean,
    verificationFlow: PhoneVerificationFlow?,
    code: String?,
    flowType: String?,
    verificationType: VerificationType?,
    isValidCredentials: Boolean,
    hasCredentials: Boolean
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName() = "sms_verification_code_result"

    init {
        parameters["is_successful"] = isSuccessful.toTrueFalse()
        parameters["is_triggered_by_rider"] = isTriggeredByRider.toTrueFalse()
        // A null flow leaves this parameter null rather than empty.
        parameters["verification_flow"] = verificationFlow?.name
        // Only the length is kept, as a string: "123456" gives "6", and a null code gives "0", the
        // same as an empty one.
        parameters["code_length"] = (code?.length ?: 0).toString()
        parameters["flow_type"] = flowType
        parameters["verification_type"] = verificationType?.name
        parameters["is_valid_credentials"] = isValidCredentials.toTrueFalse()
        parameters["has_credentials"] = hasCredentials.toTrueFalse()
    }
}
