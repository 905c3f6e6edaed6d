package via.rider.features.home_search_screen.viewmodel

/**
 * Listens to the map marker selections from the state machine layer.
 */
internal class MapMarkerJob(
    private val container: LegacySearchUseCases,
    private val viewModel: InteractionsViewModel,
) {


    /**
     * Suspends while marker selections are collected; each selection overwrites its address field.
     */
    suspend fun run() {
        container.legacyMapMarkerSelectedUseCase()
            .collect(MapMarkerCollector(viewModel))
    }
}
