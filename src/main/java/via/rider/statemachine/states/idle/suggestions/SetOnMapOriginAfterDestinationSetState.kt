/*
 * Inherits every behaviour from SetOnMapOriginState and adds none.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.payload.IdleStatePayload

open class SetOnMapOriginAfterDestinationSetState<Payload : IdleStatePayload> : SetOnMapOriginState<Payload>()
