package via.rider.activities.multileg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import via.rider.infra.logging.ViaLogger

class MultiLegPollingTimer {

    private val logger = ViaLogger.getLogger(MultiLegPollingTimer::class.java)

    /**
     * A [Deferred] task which can be cancelled and started again.
     * It runs on the Dispatchers.Default scope.
     */
    private var timerJob: Deferred<Unit>? = null

    private val timerScope = CoroutineScope(Dispatchers.Default)

    /**
     * This [CoroutineScope] will then call the [onTimerRunCallback()] function on the Main thread.
     */
    private val callbackScope = CoroutineScope(Dispatchers.Main)

    /**
     * This flag is checked on the Main thread because a callback may already be queued there when
     * cancelling the job can no longer stop it.
     */
    private var cancelled = false

    /**
     * Stops the timer and keeps pending callbacks from running.
     */
    fun cancelTimer() {
        logger.debug("cancel")
        cancelled = true
        timerJob?.cancel()
    }

    /**
     * Starts a timer that runs [onTimerRunCallback] every 10 seconds.
     */
    fun startTimer(onTimerRunCallback: () -> Unit) {
        logger.debug("startTimer")
        // The flag is reset before launching, so a restart after cancelTimer runs callbacks again.
        cancelled = false
        // The previous job is cancelled here, so calling startTimer twice leaves one timer
        // running.
        timerJob?.cancel()
        timerJob = timerScope.launchPeriodicAsync(10000) {
            callbackScope.launch {
                if (cancelled) return@launch
                logger.debug("onTimerRunCallback")
                onTimerRunCallback()
            }
        }
    }
}
