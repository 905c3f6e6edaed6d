package via.rider.activities.multileg

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.map.MapElementsModels
import via.rider.frontend.entity.ride.RideStatus

/**
 * FlowCollector that determines if a ride is accepted based on map elements and heartbeat status
 */
class AcceptedRideCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Pair<HeartbeatInfo, MapElementsModels?>> {
    override suspend fun emit(value: Pair<HeartbeatInfo, MapElementsModels?>) {
        val (data, details) = value
        // A null details object or an empty model list counts as not accepted, even when the
        // heartbeat status says ACCEPTED.
        val accepted = details?.models?.isEmpty() == false &&
            data.rideDetailsStatus == RideStatus.ACCEPTED
        // False is emitted too, so collectors see every change back to not accepted.
        collector.emit(accepted)
    }
}
