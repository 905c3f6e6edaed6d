package via.rider.features.home_search_screen.viewmodel

/**
 * Listens to the resetToInitialEvent from the state machine layer.
 */
internal class ResetToInitialEventJob(
    private val container: LegacySearchUseCases,
    private val viewModel: InteractionsViewModel,
) {

    /**
     * Collects until cancelled; every emitted event resets the drawer, whatever its payload.
     */
    suspend fun run() {
        container.legacyListenResetToInitialEventUseCase()
            .collect(EventCollector(viewModel))
    }
}
