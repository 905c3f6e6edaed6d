/*
 * Holds the zoom button's current mode for trip screens and exposes it as a read-only StateFlow. A
 * collector started in init watches the drawer router's screen flow and picks a mode by screen
 * type: ride details derives it from the heartbeat manager's ride status, trip details uses
 * multi-leg location, home search uses idle, and any other screen disables the button. The public
 * setters write to the same MutableStateFlow as that collector, so whichever writes last decides
 * what observers see. The collector runs in viewModelScope and stops when the ViewModel is
 * cleared.
 */
package via.rider.features.zoom_button

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.ViaRiderApplication
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.home_search_screen.HomeSearchDrawerScreen
import via.rider.features.trip_details.ui.DraggableRideDetailsDrawerScreen
import via.rider.features.trip_details.ui.DraggableTripDetailsDrawerScreen
import via.rider.features.zoom_button.events.ZoomButtonEvent
import via.rider.features.zoom_button.model.DisabledZoomState
import via.rider.features.zoom_button.model.IdleZoomButtonModel
import via.rider.features.zoom_button.model.InRideZoomButtonModel
import via.rider.features.zoom_button.model.MultiLegZoomButtonModel
import via.rider.features.zoom_button.model.WaitForRideZoomButtonModel
import via.rider.features.zoom_button.model.ZoomState
import via.rider.features.zoom_button.model.type.IdleZoomType
import via.rider.features.zoom_button.model.type.InRideZoomType
import via.rider.features.zoom_button.model.type.MultiLegZoomType
import via.rider.features.zoom_button.model.type.WaitForRideZoomType
import via.rider.frontend.entity.ride.RideStatus
import via.rider.infra.logging.ViaLogger
import via.rider.statemachine.TripStateMachine

class LegacyTripDetailsZoomButtonViewModel(
    val drawerRouter: DrawerRouter,
    private val stateMachine: TripStateMachine,
    private val heartbeatInfoRepository: HeartBeatManager
) : ViewModel() {

    companion object {
        private val logger = ViaLogger.getLogger(LegacyTripDetailsZoomButtonViewModel::class.java)
    }

    /**
     * Starts in multi-leg location mode, so observers get this value until the first drawer screen
     * is handled.
     */
    private val zoomState: MutableStateFlow<ZoomState> =
        MutableStateFlow(MultiLegZoomButtonModel(MultiLegZoomType.LOCATION))
    val zoomStates: StateFlow<ZoomState> = zoomState

    init {
        // Switch the zoom button mode whenever the drawer screen changes
        viewModelScope.launch {
            drawerRouter.drawerScreenFlow.collect { event ->
                when (event) {
                    is DraggableRideDetailsDrawerScreen -> {
                        updateZoomForRideStatus()
                    }

                    is DraggableTripDetailsDrawerScreen -> {
                        setMultiLegLocationZoom()
                    }

                    is HomeSearchDrawerScreen -> {
                        setIdleZoomValue()
                    }

                    else -> {
                        // Covers every screen type not matched above, so an unrecognised screen
                        // always hides the zoom button.
                        zoomState.value = DisabledZoomState
                    }
                }
            }
        }
    }

    /**
     * Only ACCEPTED and BOARDED change the state; any other status keeps the current value,
     * including a mode left over from an earlier screen. The type checks keep a sub-type already
     * chosen. For example, if the state is a WaitForRide model with a type other than
     * PICKUP_AND_LOCATION, returning to ride details while still ACCEPTED does not reset it.
     */
    private fun updateZoomForRideStatus() {
        when (heartbeatInfoRepository.rideStatus) {
            RideStatus.ACCEPTED -> {
                if (zoomState.value !is WaitForRideZoomButtonModel) {
                    zoomState.value = WaitForRideZoomButtonModel( WaitForRideZoomType.PICKUP_AND_LOCATION)
                }
            }
            RideStatus.BOARDED -> {
                if (zoomState.value !is InRideZoomButtonModel) {
                    zoomState.value = InRideZoomButtonModel(InRideZoomType.VAN_LOCATION)
                }
            }
            else ->{}
        }
    }

    private fun setIdleZoomValue() {
        zoomState.value = IdleZoomButtonModel()
        logger.debug("New value is  IdleZoomButtonUIModel")
    }

    fun showCurrentLocationZoom(){
        zoomState.value = IdleZoomButtonModel(IdleZoomType.CURRENT_LOCATION)
    }

    fun clearZoomButton(){
        zoomState.value = DisabledZoomState
    }

    fun setWaitForRideZoom(newValue: WaitForRideZoomType) {
        // The event is posted before the state changes, and on every call, even when newValue
        // equals the current type.
        ViaRiderApplication.getInstance().eventBus.post(ZoomButtonEvent())
        zoomState.value = WaitForRideZoomButtonModel(newValue)
        logger.debug("New value for WaitForRideZoomType is $newValue")
    }

    /**
     * Also called by the drawer collector for the trip details screen, so both paths produce the
     * same LOCATION mode.
     */
    fun setMultiLegLocationZoom() {
        val newValue = MultiLegZoomType.LOCATION
        zoomState.value = MultiLegZoomButtonModel(newValue)
        logger.debug("New value for MultiLegZoomType is $newValue")
    }

}
