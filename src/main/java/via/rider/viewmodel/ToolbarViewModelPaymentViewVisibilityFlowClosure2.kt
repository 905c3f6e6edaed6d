/*
 * Provides a three-argument combine function whose Triple output matches what
 * RideVisibilityCollector and ToolbarViewModelSpecialInlinedMapClosure2 consume.
 */
package via.rider.viewmodel

import kotlin.Triple
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.response.GetAccountResponse
import via.statemachine.State

// Bundles the current state, heartbeat and account into one value.
internal object ToolbarViewModelPaymentViewVisibilityFlowClosure2 :
    suspend (State<*>, HeartbeatInfo, GetAccountResponse?) -> Triple<State<*>, HeartbeatInfo, GetAccountResponse?> {
    /**
     * The Triple keeps argument order (state, heartbeat, account), which RideVisibilityCollector's
     * destructuring relies on to take the heartbeat from the middle slot.
     */
    override suspend fun invoke(
        state: State<*>,
        heartbeatInfo: HeartbeatInfo,
        account: GetAccountResponse?,
    ): Triple<State<*>, HeartbeatInfo, GetAccountResponse?> = Triple(state, heartbeatInfo, account)
}
