/*
 * Counts down to a deadline on the main looper, calling onTick at intervals and onFinish once the
 * deadline passes or a running timer is cancelled. start fixes an absolute stop time on the
 * elapsed-realtime clock, and the handler re-posts one tick message that reads the time left from
 * that stop time on each delivery. The handler locks the same monitor as the synchronized methods,
 * so adjustTime can move the stop time safely between ticks.
 */
package via.rider.components.components

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import kotlin.math.max

/** Similar to [android.os.CountDownTimer], and additionally allows adjusting the remaining time.
 * */
abstract class CountDownTimer2(private val millisInFuture: Long, private val countdownInterval: Long) {
    @Volatile
    private var running: Boolean = false
    private var stopTimeMillis: Long = 0
    /**
     * Offset subtracted from the duration at the next start; adjustTime sets it while the timer is
     * stopped, and only cancel clears it.
     */
    private var pausedRemaining = 0L
    private val tickMessage = 1

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            synchronized(this@CountDownTimer2) {
                if (!running) {
                    return
                }

                val millisLeft = stopTimeMillis - SystemClock.elapsedRealtime()

                if (millisLeft <= 0) {
                    running = false
                    onFinish()
                } else {
                    val lastTickStart = SystemClock.elapsedRealtime()
                    onTick(millisLeft)

                    // Calculate delay, accounting for processing time
                    val delay = if (millisLeft < countdownInterval) {
                        // Near the end the wait is just what remains, so the last delivery lands
                        // at the stop time and takes the finish branch.
                        max(0L, (millisLeft - (SystemClock.elapsedRealtime() - lastTickStart)))
                    } else {
                        // Example: with a 1000 ms interval and an onTick that takes 2500 ms, this
                        // starts at -1500 and the loop raises it to 500, so the next tick falls
                        // 3000 ms after lastTickStart.
                        var nextDelay = countdownInterval - (SystemClock.elapsedRealtime() - lastTickStart)
                        // Skip intervals that already passed while onTick was running
                        while (nextDelay < 0) {
                            nextDelay += countdownInterval
                        }
                        nextDelay
                    }
                    sendMessageDelayed(obtainMessage(tickMessage), delay)
                }
            }
        }
    }

    @Synchronized
    fun cancel() {
        val wasRunning = running
        running = false
        pausedRemaining = 0
        handler.removeMessages(tickMessage)
        // Cancelling a running timer also calls onFinish, so onFinish runs once whether the timer
        // ends or is cancelled.
        if (wasRunning) {
            onFinish()
        }
    }

    @Synchronized
    fun adjustTime(millisToAdd: Long) {
        if (running) {
            // A positive value moves the stop time earlier and so shortens the countdown; the next
            // tick reads the new stop time.
            stopTimeMillis -= millisToAdd
        } else {
            pausedRemaining = millisToAdd
        }
    }

    @Synchronized
    fun start(): CountDownTimer2 {
        if (!running) {
            running = true
            // A non-positive duration finishes immediately.
            if (millisInFuture <= 0) {
                running = false
                onFinish()
                return this
            }
            stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture - pausedRemaining
            handler.sendMessage(handler.obtainMessage(tickMessage))
        }
        return this
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()
}
