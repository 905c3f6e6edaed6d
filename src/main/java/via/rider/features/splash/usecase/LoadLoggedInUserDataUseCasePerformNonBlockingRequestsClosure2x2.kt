/*
 * Suspend function that loads the seasonal config through getSeasonalTheme, handing it the use
 * case's context.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope

internal class LoadLoggedInUserDataUseCasePerformNonBlockingRequestsClosure2x2(
    private val useCase: LoadLoggedInUserDataUseCase
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        useCase.getSeasonalTheme.loadSeasonalConfig(useCase.context)
    }
}
