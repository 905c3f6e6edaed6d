/*
 * Collector that dispatches an origin-address response event on the view model's state machine for
 * each emitted address.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.model.AddressEntity
import via.rider.statemachine.events.idle.OriginAddressResponseEvent
import via.statemachine.Event

internal class OriginAddressCollector(
    private val viewModel: AddressesViewModel
) : FlowCollector<AddressEntity> {
    override suspend fun emit(value: AddressEntity) {
        // Only the event type is sent and the address value is ignored. A null state machine means
        // no dispatch.
        viewModel.stateMachine?.dispatch(Event.Builder(OriginAddressResponseEvent::class.java))
    }
}
