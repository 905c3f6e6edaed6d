package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.model.AddressType

/**
 * Maps a nullable [AddressType] flow into a boolean stream indicating whether an address type is
 * present.
 *
 * @property flow upstream flow of nullable address types.
 */
class BooleanMapFlow(
    private val flow: Flow<AddressType?>,
) : Flow<Boolean> {
    /** Collects upstream address types and emits boolean flags indicating their presence. */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Collect upstream address types and emit whether one is present.
        flow.collect(BooleanMapCollector(collector))
    }
}
