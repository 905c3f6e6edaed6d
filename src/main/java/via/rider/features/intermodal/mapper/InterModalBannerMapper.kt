/*
 * Turns a heartbeat, the current state-machine state and the open drawer screen into a banner
 * state. A banner shows only when the heartbeat has intermodal data with a proposal UUID, a
 * PENDING or FINISHED ride status, an exact SetDestinationState or SetOriginState, and the home
 * search drawer. Otherwise the result is NoBannerState.
 */
package via.rider.features.intermodal.mapper

import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.home_search_screen.HomeSearchDrawerScreen
import via.rider.features.intermodal.state.InterModalBannerState
import via.rider.features.intermodal.state.InterModalBannerVisibleState
import via.rider.features.intermodal.state.NoBannerState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.statemachine.State

object InterModalBannerMapper {

    fun toBannerState(
        heartbeatInfo: HeartbeatInfo,
        state: State<*>,
        drawerScreen: DrawerScreen
    ): InterModalBannerState {
        val interModalData = heartbeatInfo.interModalData
        val proposalUUID = interModalData?.proposalUUID
        val isPending = interModalData?.viaRideStatus == "PENDING"
        val isFinished = interModalData?.viaRideStatus == "FINISHED"
        // Exact class comparison, so subclasses of these states do not match.
        val isSetState =
            state::class == SetDestinationState::class || state::class == SetOriginState::class
        val isHomeSearch = drawerScreen is HomeSearchDrawerScreen

        return if (proposalUUID != null && (isPending || isFinished) && isSetState && isHomeSearch) {
            // A missing title becomes empty, and imLateAvailable is true only for PENDING.
            InterModalBannerVisibleState(interModalData!!.title ?: "", proposalUUID, isPending)
        } else {
            NoBannerState
        }
    }
}
