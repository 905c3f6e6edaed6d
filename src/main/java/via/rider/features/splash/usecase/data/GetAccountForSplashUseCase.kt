/*
 * Decides how the account is loaded during splash and returns whether the splash can go on. With
 * no account data held, the result of a forced network fetch is returned. With a valid cache it
 * returns true at once and leaves the refresh to a scheduled worker. Otherwise it returns true and
 * refreshes in the background.
 */
package via.rider.features.splash.usecase.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.infra.logging.ViaLogger
import java.util.NoSuchElementException

class GetAccountForSplashUseCase(
    private val accountManager: AccountDataSource,
    private val workerTriggerUseCase: SplashWorkScheduler
) {
    private val logger = ViaLogger.getLogger(GetAccountForSplashUseCase::class.java)
    /**
     * This scope has no parent job, so work launched on it is not cancelled with the caller and
     * outlives execute.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    suspend fun execute(): Boolean {
        return try {
            when {
                // Only this branch makes the returned value depend on the network.
                accountManager.data.value == null -> {
                    // May throw a NoSuchElementException exception
                    accountManager.getNetwork(true).isSuccessful()
                }
                accountManager.isCacheValid() -> {
                    workerTriggerUseCase.enqueueWorker(SplashWorkerType.AccountWorkerType)
                    true
                }
                else -> {
                    // The fetch runs detached, so its outcome and any exception it throws never
                    // reach the try block or the returned value.
                    scope.launch { accountManager.getNetwork(true) }
                    true
                }
            }
        } catch (e: NoSuchElementException) {
            // Only NoSuchElementException is caught here, and it yields false.
            logger.warning(e.localizedMessage)
            false
        }
    }
}
