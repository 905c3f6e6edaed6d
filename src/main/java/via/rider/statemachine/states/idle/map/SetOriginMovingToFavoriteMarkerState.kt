package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload

/**
 * When map is moving to the click favorite marker location
 */
open class SetOriginMovingToFavoriteMarkerState<Payload : IdleStatePayload> :
    SetOriginMapMovingState<Payload>()
