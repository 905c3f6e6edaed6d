package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects errors and passes each to the given callback.
 */
internal class ErrorCollector(
    private val onError: (Throwable) -> Unit
) : FlowCollector<Throwable> {
    override suspend fun emit(value: Throwable) {
        handleError(value)
    }

    /**
     * The callback runs inline; if it throws, that exception propagates to whoever emitted the
     * error.
     */
    suspend fun handleError(error: Throwable) {
        onError(error)
    }
}
