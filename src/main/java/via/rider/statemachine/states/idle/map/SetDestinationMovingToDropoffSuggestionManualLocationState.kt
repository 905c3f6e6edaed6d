/*
 * Final, member-less subtype of SetDestinationMovingToDropoffSuggestionLocationState; checks
 * against that parent type match it too.
 */
package via.rider.statemachine.states.idle.map

import via.rider.statemachine.payload.IdleStatePayload

class SetDestinationMovingToDropoffSuggestionManualLocationState<Payload : IdleStatePayload> :
    SetDestinationMovingToDropoffSuggestionLocationState<Payload>()
