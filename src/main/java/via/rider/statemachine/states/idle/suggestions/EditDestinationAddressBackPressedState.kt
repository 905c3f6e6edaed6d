/*
 * Separate state type that adds no behaviour to EditDestinationAddressState.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.payload.EditIdleAddressStatePayload

class EditDestinationAddressBackPressedState : EditDestinationAddressState<EditIdleAddressStatePayload>()
