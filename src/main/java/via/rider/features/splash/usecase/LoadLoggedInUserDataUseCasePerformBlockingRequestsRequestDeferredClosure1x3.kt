/*
 * Suspend function that logs, then fetches polygons; unlike the configuration and toggle requests,
 * it takes no forceCall flag.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope

/**
 * Calls fetchPolygons.
 */
internal class LoadLoggedInUserDataUseCasePerformBlockingRequestsRequestDeferredClosure1x3(
    private val useCase: LoadLoggedInUserDataUseCase
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LoadLoggedInUserDataUseCase.logger.debug("Fetching polygons")
        useCase.fetchPolygons()
    }
}
