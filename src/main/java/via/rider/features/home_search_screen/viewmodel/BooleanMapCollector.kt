package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.model.AddressType

/**
 * Converts address type updates into boolean signals telling whether an address type is present.
 *
 * @property collector downstream collector receiving the derived boolean values.
 */
class BooleanMapCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<AddressType?> {
    /** Maps the incoming value into a boolean and forwards it downstream. */
    override suspend fun emit(value: AddressType?) {
        // Map non-null address types to true and propagate the boolean result.
        collector.emit(value != null)
    }
}
