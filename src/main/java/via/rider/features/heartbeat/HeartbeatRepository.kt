/*
 * Holds the current heartbeat info as a state flow, counts how many updates were applied, and
 * broadcasts heartbeat errors. Callers change the info only through updateState, which applies
 * their transform with compare-and-set retries and then raises the counter. reset restores the
 * default info but leaves the counter alone. Errors go to a shared flow with no replay, so only
 * subscribers present at emission receive them.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus
import via.rider.infra.logging.ViaLogger

class HeartbeatRepository : HeartBeatManager {
    private val infoState = MutableStateFlow(HeartbeatInfo.DEFAULT)
    override val stateFlow: StateFlow<HeartbeatInfo>
        get() = infoState

    override val state: HeartbeatInfo
        get() = infoState.value

    override val rideStatus: RideStatus?
        get() = state.rideDetailsStatus

    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never fails; in a burst a slow
     * subscriber keeps only the newest error.
     */
    private val errorChannel =
        MutableSharedFlow<Throwable>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    override val errors: SharedFlow<Throwable>
        get() = errorChannel

    private val countState = MutableStateFlow(0)
    override val countFlow: StateFlow<Int>
        get() = countState

    /**
     * block may run more than once if another thread changes the info between read and
     * compareAndSet, so it should have no side effects; the count rises once per call even if
     * block returns the same value.
     */
    override fun updateState(block: (HeartbeatInfo) -> HeartbeatInfo) {
        while (true) {
            val current = infoState.value
            if (infoState.compareAndSet(current, block(current))) break
        }
        while (true) {
            val currentCount = countState.value
            val newCount = currentCount + 1
            if (countState.compareAndSet(currentCount, newCount)) break
        }
        LOGGER.info("updated heartbeat info and incremented count")
    }

    override fun reset() {
        LOGGER.info("dropping heartbeat info")
        infoState.value = HeartbeatInfo.DEFAULT
    }

    override fun reportError(error: Throwable) {
        LOGGER.info("emitting heartbeat error: $error")
        errorChannel.tryEmit(error)
    }

    /**
     * A null rideStatus never matches, because the statuses passed in are non-null.
     */
    override fun isInStatus(vararg statuses: RideStatus): Boolean = rideStatus.containsStatus(*statuses)

    companion object {
        private val LOGGER = ViaLogger.getLogger(HeartbeatRepository::class.java)
    }
}
