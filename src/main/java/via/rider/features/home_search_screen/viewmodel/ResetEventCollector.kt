/*
 * Resets the drawer on each event from ResetEventJob's stream, logging the source first; the event
 * itself is not read.
 */
package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.statemachine.Event

internal class ResetEventCollector(private val viewModel: InteractionsViewModel) : FlowCollector<Event<*>> {
    override suspend fun emit(value: Event<*>) {
        InteractionsViewModel.LOGGER.debug("resetDrawer called from resetEventJob")
        viewModel.resetDrawer()
    }
}
