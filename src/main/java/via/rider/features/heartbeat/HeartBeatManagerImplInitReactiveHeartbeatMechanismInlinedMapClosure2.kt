/*
 * Exposes a HeartbeatInfo flow as a Boolean flow telling, for each value, whether fast heartbeat
 * info is present.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismInlinedMapClosure2(
    private val source: Flow<HeartbeatInfo>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The mapping happens value by value in HasFastHeartbeatCollector.
        source.collect(HasFastHeartbeatCollector(collector))
    }
}
