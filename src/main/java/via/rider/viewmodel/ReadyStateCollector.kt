/*
 * Collector that refreshes the addresses visibility on each readiness emission.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class ReadyStateCollector(
    private val viewModel: AddressesViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The emitted boolean is ignored, and visibility is recomputed from getAnimatedVisibility.
        viewModel.addressesVisibility.value = viewModel.getAnimatedVisibility()
    }
}
