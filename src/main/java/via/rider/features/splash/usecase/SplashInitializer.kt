/*
 * Runs the splash screen's one-shot startup side effects in a fixed order. It passes the launch
 * intent to the automation handler, starts Radar tracking with the device's Android id, clears
 * verified phone numbers and resets the launcher badge. It then logs launch and accessibility
 * analytics and finally shows any stored auth error. Everything runs synchronously on the caller's
 * thread. The state it changes outside its own dependencies is the application's rider model, the
 * badge count and the auth error repository.
 */
package via.rider.features.splash.usecase

import me.leolin.shortcutbadger.ShortcutBadger
import via.rider.ViaRiderApplication
import via.rider.activities.AuthErrorHandler
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.logs.accessibility.AccessibilityEnabledAnalyticsLog
import via.rider.analytics.logs.app.AppLaunchedAnalyticsLog
import via.rider.features.splash.SplashActivity
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.AccessibilityUtils
import via.rider.repository.AuthErrorRepository
import via.rider.repository.AuthErrorRepositoryEntryPoint
import via.rider.repository.CredentialsRepository
import via.rider.sdk.bridges.RadarSdkBridge
import via.rider.util.DeviceInfo

class SplashInitializer(
    private val credentialsRepository: CredentialsRepository,
    private val riderAnalyticsTracker: ConsentFilteredAnalyticsTracker,
    private val authErrorRepository: AuthErrorRepository,
    private val handleCustomIntentExtrasForAutomation: SplashIntentHandler
) {

    fun initializeSplash(activity: SplashActivity) {
        //Handle automation intents if present
        val intent = activity.intent
        // Runs first, so automation extras in the intent are handled before any other startup
        // step.
        handleCustomIntentExtrasForAutomation.handleIntent(intent)

        //Init Radar SDK
        RadarSdkBridge(activity).track(DeviceInfo.getAndroidId(activity.applicationContext))
        LOGGER.debug("ViaRadarSdkBridge initialized")


        ViaRiderApplication.getInstance().riderModel.clearVerifiedPhoneNumbers()
        LOGGER.debug("Verified phone numbers cleared")

        //Reset badge
        ShortcutBadger.applyCount(ViaRiderApplication.getInstance(), 0)
        LOGGER.debug("Badge count reset")

        val splashIntent = activity.intent
        // Logged-in status only means that stored credentials are present; an empty Optional
        // records the launch as logged out.
        val loggedIn = credentialsRepository.getCredentials().isPresent
        riderAnalyticsTracker.trackAnalyticsLog(
            AppLaunchedAnalyticsLog(loggedIn, splashIntent)
        )
        // The accessibility log is sent in addition to the launch log only when voice-over is on.
        if (AccessibilityUtils.isVoiceOverEnabled()) {
            riderAnalyticsTracker.trackAnalyticsLog(AccessibilityEnabledAnalyticsLog())
        }

        // Check for auth errors
        val authError = authErrorRepository.authError
        if (authError != null) {
            LOGGER.debug("Showing auth error dialog: $authError")
            // The stored error is set to null only once the dialog's listener fires, whatever its
            // two arguments are. It is cleared through the repository obtained from the entry
            // point, not the injected one.
            AuthErrorHandler.showAuthErrorDialog(activity, authError) { _, _ ->
                AuthErrorRepositoryEntryPoint.getAuthErrorRepository().authError = null
            }
        }
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(SplashInitializer::class.java)
    }
}
