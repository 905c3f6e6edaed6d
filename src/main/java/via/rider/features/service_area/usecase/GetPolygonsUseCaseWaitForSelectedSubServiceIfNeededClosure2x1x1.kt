package via.rider.features.service_area.usecase

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the selected sub-service id until one is set, then resumes [cont].
 */
internal class GetPolygonsUseCaseWaitForSelectedSubServiceIfNeededClosure2x1x1(
    private val getPolygonsUseCase: GetPolygonsUseCase,
    private val cont: Continuation<Unit>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the flow completes or the scope is cancelled; SubServiceCollector cancels it
     * once an id arrives.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        getPolygonsUseCase.subServiceRepository.selectedSubServiceIdFlow.collect(
            SubServiceCollector(cont, scope),
        )
    }
}
