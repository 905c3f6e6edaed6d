/*
 * Suspend function that calls runSync on the use case's getLeanplumVariables and finishes when
 * that call returns.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope

internal class LoadLoggedInUserDataUseCasePerformNonBlockingRequestsClosure2x3(
    private val useCase: LoadLoggedInUserDataUseCase
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        useCase.getLeanplumVariables.runSync()
    }
}
