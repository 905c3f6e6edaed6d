package via.rider.features.home_search_screen.viewmodel

import via.rider.features.subservices.models.SubServiceModel

/**
 * Receives updates for the selected sub-service and resets the drawer.
 *
 * @property viewModel view model whose drawer is reset after a sub-service change.
 */
internal class SelectedSubServiceCollector(
    private val viewModel: InteractionsViewModel,
) : kotlinx.coroutines.flow.FlowCollector<SubServiceModel?> {
    /** Propagates new sub-service values to the existing collection callback. */
    override suspend fun emit(value: SubServiceModel?) {
        // Reset the drawer when the selected sub-service changes.
        onSubServiceEmitted(value)
    }

    /**
     * Logs the change and resets the drawer whenever a new sub-service is emitted.
     */
    suspend fun onSubServiceEmitted(model: SubServiceModel?) {
        // The emitted model is not inspected, so every emission, including null or a repeat of the
        // same sub-service, resets the drawer once.
        InteractionsViewModel.LOGGER.debug("resetDrawer called from changed subservice")
        // The false argument is passed unchanged on each reset.
        viewModel.resetDrawer(false)
    }
}
