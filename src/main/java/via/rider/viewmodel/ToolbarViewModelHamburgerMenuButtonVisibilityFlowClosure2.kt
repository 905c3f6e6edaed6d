/*
 * Supplies a two-argument combine function whose Pair output has the shape
 * HeartbeatVisibilityCollector consumes.
 */
package via.rider.viewmodel

import kotlin.Pair
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.statemachine.State

// Pairs the latest heartbeat with the current state.
internal object ToolbarViewModelHamburgerMenuButtonVisibilityFlowClosure2 :
    suspend (HeartbeatInfo, State<*>) -> Pair<HeartbeatInfo, State<*>> {
    /**
     * The object holds no fields, so one shared instance serves every call and keeps nothing
     * between invocations.
     */
    override suspend fun invoke(
        heartbeatInfo: HeartbeatInfo,
        state: State<*>,
    ): Pair<HeartbeatInfo, State<*>> = heartbeatInfo to state
}
