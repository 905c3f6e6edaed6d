/*
 * Suspend function that logs, fetches feature toggles with the stored forceCall flag, and returns
 * the Boolean from fetchFeatureToggles unchanged to the caller.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope

internal class LoadLoggedInUserDataUseCasePerformBlockingRequestsRequestDeferredClosure1x2(
    private val useCase: LoadLoggedInUserDataUseCase,
    private val forceCall: Boolean
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        LoadLoggedInUserDataUseCase.logger.debug("Fetching feature toggles")
        return useCase.fetchFeatureToggles(forceCall)
    }
}
