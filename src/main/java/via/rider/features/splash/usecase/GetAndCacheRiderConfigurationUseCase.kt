package via.rider.features.splash.usecase

import via.rider.features.common.repository.RiderConfigRepository
import via.rider.infra.frontend.error.APIError
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Fetch rider configuration from the backend and persist it locally.
 * - Clears the remote repository's cache, fetches, then saves to the local repo.
 * - On failure: does NOT touch the saved configuration.
 *   Calls onAllRetriesFailed() only when the failure's cause is an APIError
 *   whose retries are finished.
 */
class GetAndCacheRiderConfigurationUseCase(
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    private val remoteRiderConfigurationRepository: RiderConfigRepository
) {
    suspend operator fun invoke(cityId: Long? = null): Result<Unit> {
        val result = runCatching {
            // Clearing first makes the fetch below hit the backend instead of returning a
            // previously cached configuration.
            remoteRiderConfigurationRepository.clearCache()
            val dto = remoteRiderConfigurationRepository.fetchConfigurationSuspend(cityId)
            localRiderConfigurationRepository.save(dto)
        }

        result.onFailure { error ->
            // Only report when all retries of the request are exhausted.
            val apiError = error.cause as? APIError
            if (apiError?.isFinishedRetries == true) {
                localRiderConfigurationRepository.onAllRetriesFailed()
            }
        }

        // The original result is returned unchanged; the failure check only adds a side effect.
        return result
    }
}
