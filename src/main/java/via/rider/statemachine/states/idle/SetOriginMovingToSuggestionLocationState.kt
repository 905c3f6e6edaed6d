/*
 * Subtype of SetOriginMapMovingState for the same payload type, with no overrides of its own.
 */
package via.rider.statemachine.states.idle

import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.map.SetOriginMapMovingState

class SetOriginMovingToSuggestionLocationState<Payload : IdleStatePayload> :
    SetOriginMapMovingState<Payload>()
