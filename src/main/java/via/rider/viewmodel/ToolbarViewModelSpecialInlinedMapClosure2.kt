/*
 * A hand-written map operator over state/heartbeat/account triples, turning each into one
 * ride-visibility Int through a RideVisibilityCollector.
 */
package via.rider.viewmodel

import kotlin.Triple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.response.GetAccountResponse
import via.statemachine.State

class ToolbarViewModelSpecialInlinedMapClosure2(
    private val source: Flow<Triple<State<*>, HeartbeatInfo, GetAccountResponse?>>,
    private val model: ToolbarViewModel,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Suspends until source completes; exceptions from source or getRideVisibility reach the
        // caller of collect.
        source.collect(RideVisibilityCollector(collector, model))
    }
}
