/*
 * Drives the ride-capping banner by merging banner states from the provider use case with whether
 * the heartbeat reports the ride as accepted. Each combined pair leads to one of three outcomes.
 * The banner is hidden and stored when the ride is accepted, hidden without storing when the state
 * isn't visible, and otherwise shown with the new visible state. Every change goes through
 * updateBannerState, which informs the banner state handler and then publishes to bannerState.
 * Padding is a separate float flow that the view sets.
 */
package via.rider.features.ride_capping.view_model

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.ride_capping.model.RideCappingBannerStateConstants
import via.rider.features.ride_capping.model.RideCappingBannerStateVisible
import via.rider.features.ride_capping.model.RideCappingStateBase
import via.rider.features.ride_capping.usecase.RideCappingBannerStateHandler
import via.rider.features.ride_capping.usecase.RideCappingBannerStateProviderUseCase
import via.rider.frontend.entity.ride.RideStatus
import via.rider.infra.logging.ViaLogger
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.viewmodel.ViaRiderStateMachineViewModel

@StabilityInferred(parameters = 0)
class RideCappingBannerViewModel(
    application: Application,
    private val rideCappingBannerStateProviderUseCase: RideCappingBannerStateProviderUseCase,
    private val rideCappingModelStoreUseCase: RideCappingBannerStateHandler,
    private val heartbeatInfoRepository: HeartBeatManager
) : ViaRiderStateMachineViewModel<BaseRiderTripState<*>>(application) {

    /**
     * Starts hidden, so observers see no banner until the first combined emission.
     */
    private val mutableBannerState =
        MutableStateFlow<RideCappingStateBase>(RideCappingBannerStateConstants.HIDDEN)

    val bannerState: StateFlow<RideCappingStateBase> = mutableBannerState

    private val mutablePadding = MutableStateFlow(0f)

    val padding: StateFlow<Float> = mutablePadding

    companion object {
        private val LOGGER = ViaLogger.getLogger(RideCappingBannerViewModel::class.java)
    }

    init {
        viewModelScope.launch {
            val stateFlow = rideCappingBannerStateProviderUseCase.execute()

            // The status is mapped to a boolean and deduplicated, so heartbeats that keep the same
            // status don't re-trigger the banner logic.
            val wasAccepted = heartbeatInfoRepository.stateFlow
                .map { heartbeatInfo ->
                    heartbeatInfo.rideDetailsStatus == RideStatus.ACCEPTED
                }
                .distinctUntilChanged()

            // combine emits only after both flows have produced a value, then again whenever
            // either one changes, pairing the latest value of each.
            stateFlow.combine(wasAccepted) { newRideCappingBannerState, rideAccepted ->
                Pair(newRideCappingBannerState, rideAccepted)
            }.collect { pair ->
                val newRideCappingBannerState = pair.first
                val rideAccepted = pair.second
                // Acceptance takes priority over any banner state, so a visible state arriving
                // while the ride is accepted still keeps the banner hidden.
                if (rideAccepted) {
                    // Ride accepted: hide the banner while waiting for the ride
                    LOGGER.debug("Entered wait for ride")
                    hideBanner(shouldStore = true)
                } else if (newRideCappingBannerState !is RideCappingBannerStateVisible) {
                    // No visible state: hide the banner without storing it
                    LOGGER.debug("Closing banner")
                    hideBanner(shouldStore = false)
                } else {
                    // if drawer state is HomeSearchScreen
                    LOGGER.debug("DrawerScreen is HomeSearchDrawerScreen with newRideCappingBannerState == $newRideCappingBannerState")
                    val currentState = mutableBannerState.value
                    if (currentState is RideCappingBannerStateVisible) {
                        // For example, if subServiceId A is showing and B arrives, the banner
                        // hides, waits, then shows B. If A arrives again, or any state arrives
                        // while the banner is hidden, the banner is replaced at once.
                        if (newRideCappingBannerState.subServiceId != currentState.subServiceId) {
                            // a different banner is shown: hide it first and wait before showing newRideCappingBannerState
                            hideBanner(shouldStore = false)
                            // The delay suspends this collector for one second, so later combined
                            // pairs are not handled until it ends.
                            delay(1000)
                        }
                    }
                    updateBannerState(newRideCappingBannerState, shouldStore = false)
                }
            }
        }
    }

    /**
     * The handler is called before the flow is set, so it receives each state before bannerState
     * observers do.
     */
    private fun updateBannerState(newState: RideCappingStateBase, shouldStore: Boolean = false) {
        rideCappingModelStoreUseCase.handleBannerState(riderBannerState = newState, shouldStore = shouldStore)
        mutableBannerState.value = newState
    }

    fun hideBanner(shouldStore: Boolean) {
        updateBannerState(RideCappingBannerStateConstants.HIDDEN, shouldStore)
    }

    /**
     * Sets the padding for the banner, converting to Float before assigning.
     * @param padding The new padding value.
     */
    fun setPadding(padding: Int) {
        mutablePadding.value = padding.toFloat()
    }
}
