package via.rider.features.ride_capping.usecase

import kotlinx.coroutines.delay
import via.rider.account.data_manager.AccountDataSource
import via.rider.frontend.response.GetAccountResponse

/**
 * Single-shot suspend use-case that:
 *   1. Reads the cached [GetAccountResponse] from [accountManager].
 *   2. If [riderConstraints] is absent or empty → returns immediately (no-op).
 *   3. If [riderConstraints] is non-empty:
 *      a. Waits 1 second.
 *      b. Fetches the account again. The result is not returned.
 */
class RideCappingReloadAccountTriggerUseCase (
    private val accountManager: AccountDataSource,
) {
    /**
     * A null cached account or empty constraints skips both the wait and the fetch.
     */
    suspend fun execute() {
        val account = accountManager.data.value
        val riderConstraints = account?.constraints

        // Short-circuit when there is nothing in the cache to guard on.
        if (riderConstraints.isNullOrEmpty()) return

        // Wait 1 second before re-fetching.
        delay(1000L)

        // We don't do anything with the result from here.
        accountManager.getNetwork()
    }

    companion object
}
