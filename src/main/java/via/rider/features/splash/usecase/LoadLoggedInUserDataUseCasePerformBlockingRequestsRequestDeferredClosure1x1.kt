/*
 * Suspend function that logs, then fetches the rider configuration, passing its stored forceCall
 * flag straight to fetchRiderConfiguration.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope

internal class LoadLoggedInUserDataUseCasePerformBlockingRequestsRequestDeferredClosure1x1(
    private val useCase: LoadLoggedInUserDataUseCase,
    private val forceCall: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LoadLoggedInUserDataUseCase.logger.debug("Fetching rider configuration")
        // forceCall is fixed at construction, and any value this call returns is discarded.
        useCase.fetchRiderConfiguration(forceCall)
    }
}
