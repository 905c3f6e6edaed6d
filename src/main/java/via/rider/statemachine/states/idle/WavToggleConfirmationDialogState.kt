/*
 * Idle state over IdleStatePayload, also tagged with DataBindingMarker, adding no behavior of its
 * own.
 */
package via.rider.statemachine.states.idle

import via.rider.statemachine.payload.IdleStatePayload
import via.smvvm.DataBindingMarker

class WavToggleConfirmationDialogState : IdleState<IdleStatePayload>(), DataBindingMarker
