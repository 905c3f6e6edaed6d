/*
 * Zero-argument callback that makes the splash view model reload splash data.
 */
package via.rider.features.splash

internal class SplashActivityObserveSplashStateClosure1x1x1(private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        activity.splashViewModel.loadSplashData()
    }
}
