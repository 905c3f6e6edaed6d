package via.rider.features.splash

import ridewithvia.mts.maricopamet.R
import via.rider.features.splash.legacy.OnboardingFragment
import via.rider.features.splash.legacy.SplashTemplateFragment
import via.rider.model.ProfileDeeplink

/**
 * The legacy splash: the template splash while data loads, replaced by the onboarding start screen
 * when the rider has to log in.
 */
class SplashFragment : SplashTemplateFragment() {

    /**
     * The profile deeplink that opened the app, if any, kept for the start screen.
     */
    var profileDeeplink: ProfileDeeplink? = null

    fun showStartScreen() {
        // Nothing to replace once the fragment has left its activity.
        if (!isAdded) return
        stopPulseAnimation()
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, OnboardingFragment())
            .commitAllowingStateLoss()
    }
}
