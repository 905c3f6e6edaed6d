package via.rider.activities.multileg

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.map.MapElementsModels

/**
 * Flow that determines if a ride is accepted based on map elements and heartbeat status
 */
class TripDetailsViewModelSpecialInlinedMapClosure3(
    private val source: Flow<Pair<HeartbeatInfo, MapElementsModels?>>,
) : Flow<Boolean> {
    /**
     * Emits a Boolean for every source pair, so repeated equal values reach the collector unless
     * filtered downstream.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(AcceptedRideCollector(collector))
    }
}
