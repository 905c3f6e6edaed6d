/*
 * Final idle-map state built directly on SetDestinationMapMovingState, adding no members.
 */
package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload

class SetDestinationMovingToOriginFavoriteMarkerState<Payload : IdleStatePayload> :
    SetDestinationMapMovingState<Payload>()
