/*
 * Makes sure a rider configuration is available before splash work continues. It fetches from the
 * remote repository when forced or when the local copy is not valid, suspending until a listener
 * resumes it. Otherwise it keeps the local copy and enqueues a rider-configuration worker. A
 * non-null response is saved locally and resumes with true, while a null response resumes with
 * false. A final error, one whose retries are finished, resumes with false and also reports to the
 * local repository that all retries failed. The isActive checks let only the first outcome reach
 * the caller.
 */
package via.rider.features.splash.usecase.data

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.common.repository.RiderConfigRepository
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.LocalRiderConfigurationRepository

class RiderConfigurationFetcher(
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    private val remoteRiderConfigurationRepository: RiderConfigRepository,
    private val workerTriggerUseCase: SplashWorkScheduler
) {

    /**
     * Only the remote path can yield false; the cached path enqueues the worker and returns true
     * without waiting.
     */
    suspend fun ensureRiderConfiguration(forceCall: Boolean = false): Boolean {
        if (forceCall || !localRiderConfigurationRepository.isValid()) {
            return fetchFromRemote()
        } else {
            workerTriggerUseCase.enqueueWorker(SplashWorkerType.RiderConfigurationWorkerType)
        }
        return true
    }

    /**
     * Suspends until one of the remote listeners resumes with whether the
     * rider configuration was fetched and saved.
     */
    private suspend fun fetchFromRemote(): Boolean {
        // Each call builds fresh listeners bound to this continuation, so concurrent calls resume
        // their own callers independently.
        return suspendCancellableCoroutine { continuation ->
            remoteRiderConfigurationRepository.fetchConfigurationForSubServices(
                RiderConfigurationResponseListener(continuation, this),
                RiderConfigurationErrorListener(continuation, this),
                true
            )
        }
    }

    private class RiderConfigurationResponseListener(
        private val continuation: CancellableContinuation<Boolean>,
        private val fetcher: RiderConfigurationFetcher
    ) : ResponseListener<GetRiderConfigurationResponse> {

        override fun onResponse(response: GetRiderConfigurationResponse?) {
            if (response != null) {
                // The save happens before the resume, so the caller sees the stored configuration
                // as soon as it gets true.
                fetcher.localRiderConfigurationRepository.save(response)
                if (continuation.isActive) continuation.resume(true)
            } else {
                if (continuation.isActive) continuation.resume(false)
            }
        }
    }

    private class RiderConfigurationErrorListener(
        private val continuation: CancellableContinuation<Boolean>,
        private val fetcher: RiderConfigurationFetcher
    ) : ErrorListener {
        override fun onErrorResponse(apiError: APIError) {
            // Non-final errors are ignored here, leaving the caller suspended until a response or
            // the last retry fails.
            if (apiError.isFinishedRetries()) {
                if (continuation.isActive) continuation.resume(false)
                // This runs even if the continuation is no longer active, so the local repository
                // hears of the final failure after cancellation too.
                fetcher.localRiderConfigurationRepository.onAllRetriesFailed()
            }
        }
    }

}
