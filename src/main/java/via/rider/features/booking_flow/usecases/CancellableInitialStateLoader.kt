package via.rider.features.booking_flow.usecases

import androidx.compose.runtime.internal.StabilityInferred
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import via.rider.infra.logging.ViaLogger

@StabilityInferred(parameters = 0)
class CancellableInitialStateLoader {
    /**
     * The scope lives as long as this object and is never cancelled here; cancel only stops the
     * current job.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Stored on every load but not read in this class.
     */
    private var loader: (suspend () -> Unit)? = null
    private var loadJob: Job? = null

    /**
     * Cancels the current loading job, if one exists.
     * The `loader` function is retained.
     */
    fun cancel() {
        loadJob?.cancel()
        loadJob = null
    }

    /**
     * Executes the provided loading function asynchronously.
     * Accepts a suspending function, launches a new coroutine, and waits completion or cancellation.
     * Logs a warning if waiting for the loading job is cancelled.
     *
     * @param loader The suspending function to execute for loading.
     */
    suspend fun load(loader: suspend () -> Unit) {
        // A new load does not cancel a previous job; loadJob just points at the newest one.
        this.loader = loader
        val job =
            scope.launch {
                // Returns immediately without running loader if the job was cancelled before it
                // started.
                ensureActive()
                loader()
            }
        loadJob = job
        try {
            // join suspends until the job finishes or is cancelled; the loader's own exceptions go
            // to the scope rather than being rethrown here.
            job.join()
        } catch (e: CancellationException) {
            logger.warning("Initial state loading was cancelled: ${e.message}")
        }
    }

    companion object {
        private val logger = ViaLogger.getLogger(CancellableInitialStateLoader::class.java)
    }
}
