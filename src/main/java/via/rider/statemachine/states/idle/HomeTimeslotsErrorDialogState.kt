/*
 * Idle state over IdleStatePayload that adds no behavior beyond its distinct type.
 */
package via.rider.statemachine.states.idle

import via.rider.statemachine.payload.IdleStatePayload

class HomeTimeslotsErrorDialogState : IdleState<IdleStatePayload>()
