package via.rider.features.booking_flow.usecases

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A load waits for its loader; cancelling stops the running loader and releases the waiting load.
 */
@RunWith(RobolectricTestRunner::class)
class CancellableInitialStateLoaderTest {

    @Test
    fun loadReturnsAfterItsLoaderHasRun() = runBlocking {
        var loaded = false
        CancellableInitialStateLoader().load { loaded = true }
        assertTrue(loaded)
    }

    @Test
    fun cancelStopsTheRunningLoaderAndReleasesTheLoad() = runBlocking {
        val loader = CancellableInitialStateLoader()
        val gate = CompletableDeferred<Unit>()
        var finished = false
        val waiting = launch { loader.load { gate.await(); finished = true } }
        // Runs the load until its loader waits on the gate.
        yield()

        loader.cancel()
        gate.complete(Unit)
        waiting.join()

        assertFalse(finished)
    }
}
