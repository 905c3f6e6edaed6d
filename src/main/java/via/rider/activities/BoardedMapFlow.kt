package via.rider.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

/**
 * Maps heartbeat information to a boolean indicating whether the rider status is boarded.
 */
class BoardedMapFlow(
    private val source: Flow<HeartbeatInfo>
) : Flow<Boolean> {

    /**
     * Each collect subscribes to the source again, so every collector gets its own upstream
     * collection.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BoardedMapCollector(collector))
    }
}
