package via.rider.features.intermodal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.use_case.MapCameraMover
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.intermodal.mapper.InterModalBannerMapper
import via.rider.features.intermodal.state.InterModalBannerState
import via.rider.features.intermodal.state.NoBannerState
import via.rider.features.intermodal.ui.InterModalBannerView
import via.rider.infra.logging.ViaLogger
import via.rider.statemachine.TripStateMachine
import via.smvvm.dimensions.DimensionType
import via.smvvm.dimensions.ViewDimension

/**
 * ViewModel responsible for managing the state of the InterModal Banner widget.
 * It observes heartbeat updates, trip state changes and the current drawer screen
 * to determine what should be displayed in the banner.
 *
 * @property drawerRouter Reference to the DrawerRouter to observe the current drawer screen.
 * @property stateMachine Reference to the TripStateMachine to observe the current trip state.
 */
class InterModalBannerViewModel(
    private val heartbeatInfoRepository: HeartBeatManager,
    private val stateMachine: TripStateMachine,
    private val drawerRouter: DrawerRouter,
    private val updateMapPaddingInteractor: MapCameraMover
) : ViewModel() {

    /**
     * Starts with no banner so the widget has a state to render before the first combined
     * emission.
     */
    private val _state = MutableStateFlow<InterModalBannerState>(NoBannerState)

    /**
     * Stores the map padding set through [setMapPadding].
     */
    private var mapPadding: Int = 0

    /**
     * The banner state is recomputed whenever any of the three sources emits; combine waits until
     * each has produced a first value.
     */
    init {
        viewModelScope.launch {
            combine(
                heartbeatInfoRepository.stateFlow,
                stateMachine.stateFlow,
                drawerRouter.drawerScreenFlow
            ) { heartbeat, ubeState, drawerScreen ->
                _state.emit( InterModalBannerMapper.toBannerState(heartbeat, ubeState, drawerScreen))
            }.collect()
        }
    }

    /**
     * Helper to decide if a proposal banner is active (banner shown, proposal present and ride pending or finished).
     */
    private fun isProposalActive(): Boolean {
        // Reads the current heartbeat snapshot directly, so the proposal check reflects the
        // latest heartbeat even between emissions; the mapped banner state tells whether the
        // banner is shown at all.
        if (_state.value == NoBannerState) return false
        val info = heartbeatInfoRepository.state
        return info.interModalData?.proposalUUID != null &&
                (info.interModalData?.viaRideStatus == "PENDING" || info.interModalData?.viaRideStatus == "FINISHED")
    }

    /**
     * Returns the current dimensions of the view:
     * the stored map padding while a proposal is active, otherwise 0.
     */
    fun getDimensions(): List<ViewDimension> {
        // While no proposal is active the reported height is always 0, whatever padding was
        // stored.
        val height = if (isProposalActive()) mapPadding else 0
        return listOf(ViewDimension(InterModalBannerView::class.java, DimensionType.TOP,height, 0))
    }

    /**
     * Provides access to the current banner state.
     */
    fun getBannerStateFlow(): StateFlow<InterModalBannerState> = _state

    /**
     * Sets the map padding used by the view.
     * This method updates the internal mapPadding used in getDimensions.
     */
    fun setMapPadding(height: Int) {
        // Skipping an unchanged value prevents a redundant map update and the loop it would
        // trigger.
        if (mapPadding == height) return // No change in padding, no action needed.
        // A proposal banner keeps its last nonzero padding, so a transient 0 from layout cannot
        // collapse the reserved space.
        if (height == 0 && isProposalActive()) return // Ignore attempts to set padding to 0 while proposal is active.
        mapPadding = height
        // Notifying Map to request another update
     ViaLogger.getLogger(InterModalBannerViewModel::class.java).debug("Sending UpdateMapPaddingEvent with default padding: -1")
        // Passing -1 asks the map to recompute its padding, which in turn reads getDimensions
        // again; mapPadding is stored first so that recomputation sees the new value.
        updateMapPaddingInteractor.notifyMapHeight(-1)
    }


}
