/*
 * Inherits every behaviour from SetOnMapDestinationState and adds none.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.payload.IdleStatePayload

open class SetOnMapDestinationSelectedState<Payload : IdleStatePayload> : SetOnMapDestinationState<Payload>()
