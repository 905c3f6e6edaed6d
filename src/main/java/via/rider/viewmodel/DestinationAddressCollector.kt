/*
 * Collector that dispatches a destination-geocode response event on the view model's state machine
 * for each emitted address.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.model.AddressEntity
import via.rider.statemachine.events.idle.DestinationGeocodeAddressResponseEvent
import via.statemachine.Event

internal class DestinationAddressCollector(
    private val viewModel: AddressesViewModel
) : FlowCollector<AddressEntity> {
    override suspend fun emit(value: AddressEntity) {
        // The emitted address itself is not passed on, and nothing is dispatched when the state
        // machine is null.
        viewModel.stateMachine?.dispatch(Event.Builder(DestinationGeocodeAddressResponseEvent::class.java))
    }
}
