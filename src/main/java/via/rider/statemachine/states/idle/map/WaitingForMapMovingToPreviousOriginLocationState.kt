package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetOriginState

/**
 * Waits for the map to be moved back to the previous origin location
 */
open class WaitingForMapMovingToPreviousOriginLocationState<Payload : IdleStatePayload> : SetOriginState<Payload>()
