package via.rider.features.home_search_screen.viewmodel

/**
 * Listens to the resetEvent from the state machine layer.
 */
internal class ResetEventJob(
    private val container: LegacySearchUseCases,
    private val viewModel: InteractionsViewModel,
) {

    /**
     * Suspends while reset events are collected; each one is handed to ResetEventCollector.
     */
    suspend fun run() {
        container.legacyListenResetEventsUseCase()
            .collect(ResetEventCollector(viewModel))
    }
}
