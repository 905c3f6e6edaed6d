package via.rider.analytics.logs.authentication

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

/**
 * Logged when the phone number screen shows, with the login options it offers, e.g. "otp,sso".
 */
class PhoneNumberScreenImpressionAnalyticsLog(
    authOptions: String?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName() = "phone_number_screen_impression"

    init {
        parameters["auth_options"] = authOptions
    }
}
