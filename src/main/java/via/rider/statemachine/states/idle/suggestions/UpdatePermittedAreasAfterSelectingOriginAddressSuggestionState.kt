/*
 * Separate origin-editing state type that adds no behaviour to EditOriginAddressState.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.payload.EditIdleAddressStatePayload

class UpdatePermittedAreasAfterSelectingOriginAddressSuggestionState : EditOriginAddressState<EditIdleAddressStatePayload>()
