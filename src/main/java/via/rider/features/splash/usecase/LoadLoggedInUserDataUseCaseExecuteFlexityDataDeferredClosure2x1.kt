/*
 * Suspend function that runs the use case's getFlexityReaderConfig request between two debug log
 * lines.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope

internal class LoadLoggedInUserDataUseCaseExecuteFlexityDataDeferredClosure2x1(
    private val useCase: LoadLoggedInUserDataUseCase
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LoadLoggedInUserDataUseCase.logger.debug("fetching flexity data")
        useCase.loadAppDataContainer.getFlexityReaderConfig
            .execute()
        // Logged only once execute returns normally; a thrown exception skips this line.
        LoadLoggedInUserDataUseCase.logger.debug("flexity fetch completed")
    }
}
