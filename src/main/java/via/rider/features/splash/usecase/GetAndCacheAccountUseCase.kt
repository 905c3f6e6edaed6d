package via.rider.features.splash.usecase

import via.rider.account.data_manager.AccountDataSource

/**
 * Fetches the rider account through the account manager, which caches it.
 * Any failure is returned as a failed Result<Unit>.
 */
class GetAndCacheAccountUseCase(
    private val accountManager: AccountDataSource
) {
    suspend operator fun invoke(): Result<Unit> = runCatching {
        // The true argument is passed as is; any exception it throws becomes the failed Result.
        accountManager.getNetwork(true)
    }
}
