/*
 * Event carrying the GetAccountResponse payload. It is declared for the same four WAV-toggle
 * requesting states as the error event.
 */
package via.rider.statemachine.events.toolbar

import via.rider.frontend.response.GetAccountResponse
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.RequestingWavToggleInDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInOriginState
import via.rider.statemachine.states.idle.RequestingWavToggleInSetOnMapDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInSetOnMapOriginState
import via.statemachine.Event

/**
 * WAV toggle state has been successfully updated on backend
 */
class WavToggleUpdateResponseEvent : Event<GetAccountResponse>() {
  override fun getPayloadClassType(): Class<GetAccountResponse> = GetAccountResponse::class.java

  /**
   * The list is narrowed to IdleState subclasses. Keep it in step with WavToggleUpdateErrorEvent's
   * list, so that both outcomes stay declared for each requesting state.
   */
  override fun getSupportedCurrentStates(): List<Class<out IdleState<*>>> = listOf(
      RequestingWavToggleInOriginState::class.java,
      RequestingWavToggleInDestinationState::class.java,
      RequestingWavToggleInSetOnMapOriginState::class.java,
      RequestingWavToggleInSetOnMapDestinationState::class.java
  )
}
