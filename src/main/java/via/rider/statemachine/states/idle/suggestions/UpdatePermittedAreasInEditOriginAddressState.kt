/*
 * Separate origin-editing state type with no behaviour of its own.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.payload.EditIdleAddressStatePayload

class UpdatePermittedAreasInEditOriginAddressState : EditOriginAddressState<EditIdleAddressStatePayload>()
