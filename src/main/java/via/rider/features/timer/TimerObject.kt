/*
 * Runs a once-per-second countdown in the given scope and publishes each tick through state.
 * startTimer cancels any running countdown, then collects a new countdown flow into the shared
 * mutable state. When the countdown finishes, an expired state follows after a short pause.
 */
package via.rider.features.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class TimerObject(private val timerScope: CoroutineScope) {

    private var timerJob : Job? = null

    private var mutableState = MutableStateFlow(TimerState())

    val state: StateFlow<TimerState> = mutableState


    private fun createCountdown(totalSeconds: Int): Flow<TimerState> {
        // For totalSeconds 3, this emits 3 first, then 2, 1 and 0, each after a one-second delay;
        // conflate lets a slow collector skip stale ticks.
        val timerFlow = (totalSeconds - 1 downTo 0)
            .asFlow()
            .onEach { delay(1000) }
            .onStart { emit(totalSeconds) }
            .conflate()

        return flow {
            timerFlow.collect { secondsRemaining ->
                emit(TimerState(secondsRemaining, totalSeconds, false))
            }
        }
    }

    fun cancelTimer() {
        timerJob?.cancel()
    }

    fun startTimer(totalSeconds: Int) {
        // Cancelling first keeps a single countdown writing to the shared state.
        cancelTimer()
        timerJob = timerScope.launch {
            createCountdown(totalSeconds)
                .onCompletion {
                    // Mark the timer as expired shortly after the countdown ends
                    delay(500)
                    mutableState.emit(TimerState(isExpired = true))
                }
                .collect { mutableState.emit(it) }
        }
    }

    companion object
}
