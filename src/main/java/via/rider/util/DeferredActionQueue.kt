package via.rider.util

class DeferredActionQueue {
    private val pendingActions = mutableListOf<Action2>()

    private var flushed = false

    /**
     * Once flush has run, each later action runs right away instead of waiting for another flush.
     */
    fun enqueue(action: Action2) {
        pendingActions.add(action)
        if (flushed) {
            flush()
        }
    }

    fun flush() {
        flushed = true
        // Actions run in the order they were enqueued; the list is cleared only after every action
        // has run.
        pendingActions.forEach { it() }
        pendingActions.clear()
    }

    fun interface Action2 {
        operator fun invoke()
    }
}
