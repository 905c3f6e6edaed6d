package via.rider.features.home_search_screen.viewmodel

/**
 * Listens to map location change events from the state machine layer.
 */
internal class StateJob(
    private val container: LegacySearchUseCases,
    private val viewModel: InteractionsViewModel,
) {

    /**
     * Collects map location changes until cancelled, handing each to StateCollector.
     */
    suspend fun run() {
        container.legacyListenToMapLocationChangesUseCase().collect(StateCollector(viewModel))
    }
}
