package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus

/**
 * Maps heartbeat information to a boolean indicating boarded status for the rider.
 */
class BoardedMapCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<HeartbeatInfo> {

    override suspend fun emit(value: HeartbeatInfo) {
        // Emits for every heartbeat, including repeats of the same value. Any status other than
        // BOARDED, including null, yields false.
        collector.emit(value.rideDetailsStatus == RideStatus.BOARDED)
    }
}
