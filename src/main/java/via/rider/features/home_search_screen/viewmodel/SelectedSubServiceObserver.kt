package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import via.rider.features.subservices.models.SubServiceModel

/**
 * Observes changes in the selected sub-service and resets the drawer whenever a new sub-service is
 * emitted.
 *
 * @property selectedSubServiceFlow source flow that emits the selected sub-service.
 * @property viewModel interaction view model whose drawer is reset.
 */
internal class SelectedSubServiceObserver(
    private val selectedSubServiceFlow: Flow<SubServiceModel?>,
    private val viewModel: InteractionsViewModel,
) {
    /** Subscribes to sub-service emissions, deferring to [SelectedSubServiceCollector] for state resets. */
    suspend fun observe() {
        // The source flow is wrapped by this call before collection; each value that comes through
        // is handed to the collector, which resets the drawer.
        selectedSubServiceFlow.distinctUntilChanged()
            .collect(SelectedSubServiceCollector(viewModel))
    }
}
