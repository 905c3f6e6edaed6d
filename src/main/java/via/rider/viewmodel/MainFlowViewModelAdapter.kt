/*
 * Chooses which view model fills the map drawer by watching two sources at once: the drawer
 * router's current screen and the trip state machine's state. Each pair from them goes through
 * ScreenCollector into resolveContent, and the result is published on drawerContent for observers.
 */
package via.rider.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.poi.viewmodel.PoiViewModel
import via.rider.features.proposal.ui.ProposalDrawerScreen
import via.rider.features.trip_details.ui.TripDetailsDrawerScreen
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.poi.DestinationPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.statemachine.State

@StabilityInferred(parameters = 0)
class MainFlowViewModelAdapter(
    val drawerRouter: DrawerRouter,
    private val stateMachine: TripStateMachine,
    private val proposalViewModel: ProposalViewModel,
    private val tripDetailsViewModel: TripDetailsViewModel,
    private val idleViewModel: IdleViewModel,
    private val poiViewModel: PoiViewModel
) {
    /**
     * Stays null until the first pair is resolved, and again whenever resolveContent finds no
     * match.
     */
    internal val drawerContentState = MutableStateFlow<MapViewModelApi?>(null)
    val drawerContent: StateFlow<MapViewModelApi?>
        get() = drawerContentState

    init {
        CoroutineScope(Dispatchers.Main).launch {
            // combine emits nothing until both flows have produced a value, then emits a fresh
            // pair on each change of either one.
            combine(
                drawerRouter.drawerScreenFlow,
                stateMachine.stateFlow,
                ::Pair
            ).collect(ScreenCollector(this@MainFlowViewModelAdapter))
        }
    }

    fun resolveContent(
        drawerScreen: DrawerScreen,
        state: State<*>?
    ): MapViewModelApi? {
        // Drawer screen checks come first: with ProposalDrawerScreen shown while the state is
        // IdleState, the result is proposalViewModel, not idleViewModel.
        return when {
            drawerScreen is ProposalDrawerScreen -> proposalViewModel
            drawerScreen is TripDetailsDrawerScreen -> tripDetailsViewModel
            state is OriginPoiMarkerSelectedState || state is DestinationPoiMarkerSelectedState -> poiViewModel
            state is IdleState -> idleViewModel
            else -> null
        }
    }
}
