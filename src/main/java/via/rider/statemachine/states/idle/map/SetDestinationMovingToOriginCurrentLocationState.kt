package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload

/**
 * When map is moving to the current location, which becomes the origin
 */
open class SetDestinationMovingToOriginCurrentLocationState<Payload : IdleStatePayload> : SetDestinationMapMovingState<Payload>()
