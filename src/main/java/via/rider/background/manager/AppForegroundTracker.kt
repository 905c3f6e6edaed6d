package via.rider.background.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import via.rider.infra.logging.ViaLogger

/**
 * this ease things by using a flow so that the communication between the tracker and
 * interested components is reactive/observable
 */
class AppForegroundTracker {

    private val logger = ViaLogger.getLogger(AppForegroundTracker::class.java)

    // maintain the state of the app. whether its in the foreground or background
    private val foregroundState = MutableStateFlow(false) // use the mutable version internally
    /**
     * Starts as false until the process lifecycle reports onStart, so collectors that subscribe
     * early see "background" first.
     */
    val foregroundFlow: StateFlow<Boolean> = foregroundState.asStateFlow() // expose the immutable version


    init {
        // The observer is never removed, so each instance stays registered for the life of the
        // process.
        setupVisibilityListener() // register with the process lifecycle so it can notify us
    }

    /**
     * register within this process so we can receive notifications
     */
    private fun setupVisibilityListener() {
        // ProcessLifecycleOwner dispatches onStop with a delay after the last activity stops, so
        // quick configuration changes do not flip the state.
        ProcessLifecycleOwner.get()
            .lifecycle
            .addObserver(object : DefaultLifecycleObserver {

                override fun onStart(owner: LifecycleOwner) {
                    logger.info("the app is in the foreground")
                    // StateFlow skips equal values, so repeated starts without a stop emit nothing
                    // new.
                    foregroundState.value = true
                }

                override fun onStop(owner: LifecycleOwner) {
                    logger.info("the app is in the background")
                    foregroundState.value = false
                }
            })
    }
}
