/*
 * Resets the drawer each time the ride-reset trigger collected by RideEndedJob emits, logging the
 * source first.
 */
package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class RideEndedCollector(private val viewModel: InteractionsViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        InteractionsViewModel.LOGGER.debug("resetDrawer called from rideEndedJob")
        viewModel.resetDrawer()
    }
}
