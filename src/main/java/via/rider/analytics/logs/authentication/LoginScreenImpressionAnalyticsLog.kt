package via.rider.analytics.logs.authentication

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Logged when the login screen shows, with the sign-up type and the screen it was opened from.
 */
class LoginScreenImpressionAnalyticsLog(
    flowType: String?,
    entryPoint: LoginScreenEntryPoint?
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="login_screen_impression"

    init {
        parameters["flow_type"] = flowType
        parameters["access_from_screen"] = entryPoint?.value
    }

    enum class LoginScreenEntryPoint(val value: String) {
        ForgotPassword("forgot_password"),
        LoginScreen("login_screen"),
        PhoneNumberScreen("phone_number_screen"),
        SignUp("sign_up"),
        SmsVerification("sms_verification"),
        WelcomeScreen("welcome_screen"),
    }
}
