/*
 * Reacts to each splash state on the activity's behalf. Only permission requests and completion do
 * anything; the initial and in-progress states return with no effect.
 */
package via.rider.features.splash

import kotlinx.coroutines.flow.FlowCollector

internal class SplashActivityObserveSplashStateClosure1x1(
    private val activity: SplashActivity,
    private val deeplinkAllowed: Boolean,
) : FlowCollector<SplashState> {

    override suspend fun emit(value: SplashState) {
        when (value) {
            is SplashState.SplashStateInitial -> return
            is SplashState.SplashStateRequestingPermissions -> {
                activity.requestLocationPermissions(SplashActivityObserveSplashStateClosure1x1x1(activity))
            }
            is SplashState.SplashStateInProgress -> return
            is SplashState.SplashStateComplete -> {
                // The completed state is passed on together with the deeplinkAllowed flag, which
                // is fixed when this collector is built.
                activity.onSplashStateChanged(deeplinkAllowed, value)
            }
        }
    }
}
