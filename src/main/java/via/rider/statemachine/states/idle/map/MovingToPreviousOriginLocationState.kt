package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload

/**
 * When map is moving back to the previous origin location
 */
open class MovingToPreviousOriginLocationState<Payload : IdleStatePayload> : SetOriginMapMovingState<Payload>()
