package via.rider.features.home_search_screen.viewmodel

/**
 * Listens to the end ride event that happens in the state machine layer.
 */
internal class RideEndedJob(
    private val container: LegacySearchUseCases,
    private val viewModel: InteractionsViewModel,
) {

    /**
     * Suspends while the ride reset flow is collected; cancel the enclosing scope to stop
     * listening.
     */
    suspend fun run() {
        container.rideResetFlowDataSource.getTrigger()
            .collect(RideEndedCollector(viewModel))
    }
}
