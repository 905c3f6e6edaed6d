/*
 * Handles a "get started" click on the splash screen by checking connectivity, waiting for splash
 * data if needed, then opening the right login screen. onGetStartedClicked is the entry point.
 * When the SplashViewModel state is not yet complete, it turns loading on, registers a callback
 * with WaitForSplashToCompleteUseCase and starts loadSplashData; the callback turns loading off
 * and calls navigateToLogin. navigateToLogin shows a kiosk-unavailable dialog when kiosk mode is
 * enabled and kiosk booking is not allowed. Otherwise it opens phone login or email/password
 * login, and each login path logs a welcome-button click analytics event.
 */
package via.rider.features.splash.usecase

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import via.rider.activities.ViaRiderBaseActivity
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog
import via.rider.analytics.logs.authentication.WelcomeScreenButtonClickAnalyticsLog
import via.rider.features.splash.SplashActivity
import via.rider.features.splash.SplashViewModel
import via.rider.features.splash.isCompleteWithBlockingExit
import via.rider.features.support.SupportEmailProvider
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ConnectivityUtils
import via.rider.managers.ConfigManager
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.util.DialogUtils
import via.rider.util.login.LoginFlow
import ridewithvia.mts.maricopamet.R

class OnGetStartedButtonClickedUseCase(
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val getSupportEmailUseCase: SupportEmailProvider,
    private val waitForSplashToCompleteUseCase: WaitForSplashToCompleteUseCase
) {

    private val logger = ViaLogger.getLogger(OnGetStartedButtonClickedUseCase::class.java)

    /**
     * The activity is cast to ViaRiderBaseActivity, so a caller passing any other Activity gets a
     * ClassCastException before anything opens or is logged.
     */
    private fun openEmailPasswordLogin(
        activity: Activity,
        onLoadingLoginScreen: LoginFlow.LoadingListener
    ) {
        LoginFlow.openLoginPage(
            activity as ViaRiderBaseActivity,
            LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.WelcomeScreen,
            onLoadingLoginScreen
        )
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            WelcomeScreenButtonClickAnalyticsLog("email_password", "success")
        )
    }

    private fun openOtpLogin(activity: Activity) {
        LoginFlow.openPhoneLoginPage(
            activity as ViaRiderBaseActivity
        )
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            WelcomeScreenButtonClickAnalyticsLog("otp", "success")
        )
    }

    private fun navigateToLogin(
        activity: Activity,
        onLoadingLoginScreen: LoginFlow.LoadingListener
    ) {
        if (ConfigManager.KioskModeConfig.isKioskModeEnabled() && !localFeatureToggleRepository.allowKioskBooking()) {
            showKioskUnavailableMessage(activity)
        } else {
            val signUpConfigurations = LocalRiderConfigurationRepositoryEntrypoint.get().signUpConfigurations
            // Missing configurations or a null signUpType fall through to email/password login;
            // for example signUpType "otp" picks phone login, while any other value picks
            // email/password.
            if (signUpConfigurations != null && signUpConfigurations.signUpType != null &&
                "otp" == signUpConfigurations.signUpType
            ) {
                openOtpLogin(activity)
            } else {
                openEmailPasswordLogin(activity, onLoadingLoginScreen)
            }
        }
    }

    /**
     * The dialog text is filled in with the support email from SupportEmailProvider so the user
     * has a contact while kiosk booking is unavailable.
     */
    private fun showKioskUnavailableMessage(activity: Activity) {
        DialogUtils.showMessageDialog(
            activity,
            activity.getString(R.string.kiosk_mode_service_not_available, getSupportEmailUseCase.getSupportEmail())
        )
    }

    fun onGetStartedClicked(activity: SplashActivity, onLoadingLoginScreen: LoginFlow.LoadingListener) {
        // When offline, the click ends here with a connection dialog and the loading state is left
        // unchanged.
        if (!ConnectivityUtils.isConnected(activity)) {
            DialogUtils.showConnectionErrorDialog(activity)
            return
        }
        val viewModel = ViewModelProvider(activity)[SplashViewModel::class.java]
        if (!viewModel.state.value.isCompleteWithBlockingExit()) {
            logger.warning("Data is not ready, Fetching again")
            onLoadingLoginScreen.setLoading(true)
            logger.info("Waiting for splash to complete")
            // The wait callback is registered before loadSplashData starts the reload, so it is
            // already in place when that reload runs.
            waitForSplashToCompleteUseCase(activity, viewModel, onLoadingLoginScreen) {
                logger.info("Data is ready, opening login screen")
                onLoadingLoginScreen.setLoading(false)
                // Navigation uses the activity handed to the callback rather than the one captured
                // at click time.
                navigateToLogin(it, onLoadingLoginScreen)
            }
            viewModel.loadSplashData()
        } else {
            navigateToLogin(activity, onLoadingLoginScreen)
        }
    }
}
