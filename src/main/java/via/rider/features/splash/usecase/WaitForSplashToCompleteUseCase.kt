package via.rider.features.splash.usecase

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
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
     * The scope itself is never cancelled; each launched wait is cancelled when its activity
     * is destroyed.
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
        val job = scope.launch {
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
        cancelOnDestroy(activity, job)
    }

    private fun cancelOnDestroy(activity: SplashActivity, job: Job) {
        val application = activity.application
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {
                if (a === activity) job.cancel()
            }
        }
        application.registerActivityLifecycleCallbacks(callbacks)
        job.invokeOnCompletion { application.unregisterActivityLifecycleCallbacks(callbacks) }
    }
}
