/*
 * Shares executors across the app, each built lazily on first use.
 */
package via.rider.infra.frontend.repository.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Global executor pools for the whole application.
 */
object AppExecutors {

    /**
     * A single thread, so disk tasks run one at a time in the order they were submitted.
     */
    val diskIO: Executor by lazy {
        Executors.newSingleThreadExecutor()
    }

    val networkIO: Executor by lazy {
        Executors.newFixedThreadPool(3)
    }

    val mainThread: Executor by lazy {
        val handler = Handler(Looper.getMainLooper())
        // Posts each command to the main looper's queue, so it runs later on the main thread.
        Executor { command ->
            handler.post(command)
        }
    }

}
