/*
 * Builds the request_sms_verification_code event under operational consent. Its parameters are
 * filled once, at construction, from the constructor arguments.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.verification.VerificationType
import via.rider.model.PhoneVerificationFlow
import via.sdk.consentmanager.ConsentType

/**
 * Logged when a verification code is requested, first time or as a resend by the rider.
 */
class RequestSmsVerificationCodeAnalyticsLog(
    isResend: Boolean,
    verificationType: VerificationType?,
    verificationFlow: PhoneVerificationFlow?,
    flowType: String?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName() ="request_sms_verification_code"

    init {
        // The boolean is stored as a string through toTrueFalse.
        parameters["is_resend"] = isResend.toTrueFalse()
        // Enums are sent by name; a null type or flow leaves that parameter null.
        parameters["verification_type"] = verificationType?.name
        parameters["verification_flow"] = verificationFlow?.name
        parameters["flow_type"] = flowType
    }
}
