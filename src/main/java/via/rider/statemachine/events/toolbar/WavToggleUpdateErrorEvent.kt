/*
 * Event carrying an APIError payload. It is declared for the four states that request a WAV toggle
 * change: origin, destination and their set-on-map variants.
 */
package via.rider.statemachine.events.toolbar

import via.rider.infra.frontend.error.APIError
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.RequestingWavToggleInDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInOriginState
import via.rider.statemachine.states.idle.RequestingWavToggleInSetOnMapDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInSetOnMapOriginState
import via.statemachine.Event

/**
 * Failed to update WAV toggle state on backend
 */
class WavToggleUpdateErrorEvent : Event<APIError>() {
  override fun getPayloadClassType(): Class<APIError> = APIError::class.java

  /**
   * The return type is narrowed to IdleState subclasses, so every listed requesting state must
   * extend IdleState. WavToggleUpdateResponseEvent lists the same four states, so failure and
   * success are tied to the same states.
   */
  override fun getSupportedCurrentStates(): List<Class<out IdleState<*>>> = listOf(
      RequestingWavToggleInOriginState::class.java,
      RequestingWavToggleInDestinationState::class.java,
      RequestingWavToggleInSetOnMapOriginState::class.java,
      RequestingWavToggleInSetOnMapDestinationState::class.java
  )
}
