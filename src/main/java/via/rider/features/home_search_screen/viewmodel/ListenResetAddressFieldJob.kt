package via.rider.features.home_search_screen.viewmodel

import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenResetAddressFieldUseCase

/**
 * Listens to the reset address field events from the state machine layer.
 */
internal class ListenResetAddressFieldJob(
    private val container: LegacySearchUseCases,
) {

    /**
     * Suspends for as long as the use case's invoke runs, so the caller's scope bounds how long
     * this job listens.
     */
    suspend fun run() {
        container.legacyListenResetAddressFieldUseCase.invoke()
    }
}
