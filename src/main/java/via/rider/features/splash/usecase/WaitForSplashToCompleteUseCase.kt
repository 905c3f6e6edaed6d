package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import via.rider.features.splash.SplashActivity
import via.rider.features.splash.SplashState
import via.rider.features.splash.SplashViewModel
import via.rider.features.splash.isCompleteWithBlockingExit
import via.rider.infra.logging.ViaLogger
import via.rider.util.login.LoginFlow

/**
 * Manages the asynchronous flow of waiting for the splash screen to complete its tasks.
 *
 * This use case handles the coroutine-based logic for observing the splash screen's state.
 * It determines if the splash tasks have already finished or if it needs to wait.
 * If the splash is complete, it immediately triggers the login screen.
 * Otherwise, it listens for the completion event.
 */
class WaitForSplashToCompleteUseCase {
    private val logger: ViaLogger = ViaLogger.getLogger(WaitForSplashToCompleteUseCase::class.java)
    /**
     * The scope is never cancelled here, so a launched wait outlives the activity until a
     * qualifying state arrives.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    operator fun invoke(
        activity: SplashActivity,
        splashViewModel: SplashViewModel,
        onLoadingLoginScreen: LoginFlow.LoadingListener,
        onDataReady: (SplashActivity) -> Unit
    ) {
        // Each call launches a new coroutine, so repeated calls can invoke onDataReady more than
        // once.
        scope.launch {
            // Check if SplashViewModel data is already ready
            val currentState = splashViewModel.state.value
            // Reading the current value first lets an already finished splash proceed without
            // collecting the flow.
            if (currentState.isCompleteWithBlockingExit()) {
                logger.info("Data is already ready, opening login screen")
                onDataReady(activity)
            } else {
                logger.info("Data is not ready, Fetching again")

                // Wait for SplashViewModel to complete and check data
                splashViewModel.state
                    .filter { it is SplashState.SplashStateComplete }
                    .filter { it.isCompleteWithBlockingExit() }
                    .take(1)
                    .collect { state ->
                        logger.info("Received SplashStateComplete with isDataReady: ${state.isCompleteWithBlockingExit()}")
                        // The filters already guarantee this holds, so the check repeats them.
                        if (state.isCompleteWithBlockingExit()) {
                            // Loading is cleared only on this waiting path; the immediate path
                            // leaves the listener untouched.
                            onLoadingLoginScreen.setLoading(false)
                            onDataReady(activity)
                        }
                    }
            }
        }
    }
}
