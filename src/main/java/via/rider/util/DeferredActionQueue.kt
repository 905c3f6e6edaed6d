/*
 * Holds actions until flush is first called; from then on every enqueue flushes at once, because
 * flushed is never reset.
 */
package via.rider.util

class DeferredActionQueue {
    private val pendingActions = mutableListOf<Action2>()

    private var flushed = false

    private var flushing = false

    fun enqueue(action: Action2) {
        pendingActions.add(action)
        if (flushed) {
            flush()
        }
    }

    fun flush() {
        flushed = true
        if (flushing) {
            return
        }
        flushing = true
        try {
            var i = 0
            // Size is re-read on each pass, so actions enqueued by a running action run in this
            // same loop.
            while (i < pendingActions.size) {
                pendingActions[i]()
                i++
            }
            pendingActions.clear()
        } finally {
            flushing = false
        }
    }

    fun interface Action2 {
        operator fun invoke()
    }
}
