/*
 * Suspend function that runs the use case's getPoiTypesForSplashUseCase with a fixed argument of
 * true and writes no log.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope

internal class LoadLoggedInUserDataUseCasePerformNonBlockingRequestsClosure2x1(
    private val useCase: LoadLoggedInUserDataUseCase
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        useCase.loadAppDataContainer.getPoiTypesForSplashUseCase
            .execute(true)
    }
}
