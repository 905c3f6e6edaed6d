/*
 * Suspend function that waits until the use case's heartbeat state flow emits a value other than
 * HeartbeatInfo.DEFAULT, then logs that the ride state is known.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import via.rider.features.heartbeat.model.HeartbeatInfo

internal class LoadLoggedInUserDataUseCaseExecuteHeartbeatInfoDeferredClosure2x1(
    private val useCase: LoadLoggedInUserDataUseCase
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the heartbeat info is no longer the default value
        useCase.heartbeatInfoRepository.stateFlow
            .first {
                it != HeartbeatInfo.DEFAULT
            }

        // Skipped if the wait is cancelled before a non-default value arrives.
        LoadLoggedInUserDataUseCase.logger.debug("current ride state is known")
    }
}
