/*
 * Subtype of SetDestinationMapMovingState for the same payload type, with no overrides of its own.
 */
package via.rider.statemachine.states.idle

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.map.SetDestinationMapMovingState

class SetDestinationMovingToSuggestionLocationState<Payload : IdleStatePayload> :
    SetDestinationMapMovingState<Payload>()
