package via.rider.analytics.enums

/**
 * How the rider reached the welcome screen; value is the string sent with analytics events.
 */
enum class WelcomeScreenEntryPoint(val value: String) {
    AppSettings("app_settings"),
    AuthError("auth_error"),
    Back("back"),
    Deeplink("deeplink"),
    Launch("launch"),
    Logout("logout"),
}
