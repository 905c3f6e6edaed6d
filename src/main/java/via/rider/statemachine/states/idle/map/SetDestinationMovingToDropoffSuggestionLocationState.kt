package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload

/**
 * Map is moving by dropoff suggestion occurred
 */
open class SetDestinationMovingToDropoffSuggestionLocationState<Payload : IdleStatePayload> : SetDestinationMapMovingState<Payload>()
