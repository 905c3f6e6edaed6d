/*
 * Turns a flow of state pairs into a Boolean flow by wrapping the downstream collector in
 * RideStateMapCollector, which consults the activity's heartbeat provider on every emission.
 */
package via.rider.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.statemachine.State

class MapActivityExtListenToStateAndHeartbeatForLocationUpdatesInvokeSuspendInlinedMapClosure1x2(
    private val source: Flow<Pair<State<*>?, Any?>>,
    private val activity: MapActivity
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = source.collect(RideStateMapCollector(collector, activity))
}
