package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationMapMovingState

/**
 * When map is moving to the click favorite marker location in set-on-map destination mode
 */
open class SetOnMapDestinationMovingToFavoriteMarkerState<Payload : IdleStatePayload> : SetOnMapDestinationMapMovingState<Payload>()
