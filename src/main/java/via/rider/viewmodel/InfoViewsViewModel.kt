/*
 * Works out whether a trip support button should be shown, and only logs the result. It does this
 * by combining heartbeat updates with trip state machine changes and collecting the result in the
 * view model scope. The button shows when the heartbeat ride status contains ACCEPTED or BOARDED
 * and help support actions are not visible. distinctUntilChanged means only changes in the value
 * get logged.
 */
package via.rider.viewmodel

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.containsStatus
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.PayloadProvider
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.states.BaseRiderTripState

/**
 * ViewModel for Info Views related Functionality
 */
@StabilityInferred(parameters = 0)
class InfoViewsViewModel constructor(
    application: Application,
    private val heartbeatInfoRepository: HeartBeatManager
) : ViaRiderStateMachineViewModel<BaseRiderTripState<*>>(application) {

  private val tripStateMachine = TripStateMachine.instance

  /**
   * The state machine value is paired in only so that each state change re-runs the mapping; the
   * map ignores it and reads the view model's currentState instead.
   */
  private val tripSupportButtonVisibility: Flow<Boolean> = heartbeatInfoRepository.stateFlow
    .combine(
      tripStateMachine.stateFlow
    ) { heartbeat, currentState ->
      heartbeat to currentState
    }
    .map { (heartbeat, _) ->
      val shouldShowTripSupportButton = shouldShowTripSupportButton(heartbeat)

      LOGGER.verbose(
        "Mapping Trip Support Button Visibility: $shouldShowTripSupportButton, for state ${tripStateMachine.state} and for rideStatus ${heartbeat.rideDetailsStatus}"
      )
      shouldShowTripSupportButton
    }.distinctUntilChanged()

  init {
    // Collection runs until viewModelScope is cancelled; without this collector the combined flow
    // never runs at all.
    viewModelScope.launch {
      tripSupportButtonVisibility.collect {
        LOGGER.debug("Updating Trip Support Button Visibility: $it")
      }
    }
  }

  private fun isHelpSupportActionsVisible(): Boolean {
    val currentState = currentState
    // A null state, or a payload that is not a PayloadProvider, yields false, so the button then
    // depends on ride status alone.
    if (currentState != null && currentState.payload is PayloadProvider) {
      return (currentState.payload as PayloadProvider).corePayload.isHelpSupportActionsVisible
    }

    return false
  }

  private fun shouldShowTripSupportButton(heartbeatInfo: HeartbeatInfo): Boolean =
    heartbeatInfo.rideDetailsStatus.containsStatus(RideStatus.ACCEPTED, RideStatus.BOARDED) &&
      !isHelpSupportActionsVisible()

  companion object {
    private val LOGGER = ViaLogger.getLogger(InfoViewsViewModel::class.java)
  }
}
