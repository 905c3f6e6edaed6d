package via.rider.util.coroutines

import android.os.SystemClock
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * A flow combinator that triggers events with at least [waitMillis] milliseconds between emissions.
 * If another element is published in before the initial event is published the second element
 * will be emitted and [waitMillis] milliseconds will pass before another element is emitted.
 */
fun <T> Flow<T>.throttle(waitMillis: Int): Flow<T> = flow {
  coroutineScope {
    val flow = this@throttle
    val channel = this@flow
    val context = coroutineContext

    // Starts at 0, so the first element always emits at once. Example: with waitMillis 300, an
    // element at uptime 1000 emits and opens the window to 1300.
    var nextMillis = 0L
    var debounceJob: Deferred<Unit>? = null

    flow.collect {
      val current = SystemClock.uptimeMillis()
      val delayNext = nextMillis
      // Equal times count as inside the window, so they are delayed, not emitted.
      if (current > nextMillis) {
        nextMillis = current + waitMillis
        channel.emit(it)
        debounceJob?.cancel()
      } else {
        debounceJob?.cancel()
        debounceJob = async(Dispatchers.Default) {
          delay(nextMillis - current)
          // Only the newest pending element may emit: every later element inside the window
          // cancels this job first. The unchanged-window check also drops it if another emission
          // has already moved nextMillis.
          if (delayNext == nextMillis) {
            nextMillis = SystemClock.uptimeMillis() + waitMillis
            // Emit back in the collecting scope's context.
            withContext(context) {
              channel.emit(it)
            }
          }
        }
      }
    }
  }
}
