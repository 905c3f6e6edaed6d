package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload

/**
 * When map is moving to current location
 */
open class SetDestinationMovingToCurrentLocationState<Payload : IdleStatePayload> : SetDestinationMapMovingState<Payload>()
