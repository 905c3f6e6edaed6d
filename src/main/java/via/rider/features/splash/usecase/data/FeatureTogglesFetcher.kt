/*
 * Makes sure feature toggles are available before splash work continues. When the caller forces a
 * fetch, or the local copy is not valid, the remote repository is asked for them and the caller
 * suspends until a listener resumes it. Otherwise the local copy is kept and a feature-toggles
 * worker is enqueued. The response listener saves a non-null response and resumes with true. The
 * error listener resumes with false once retries are finished. Both check isActive, so the first
 * listener to resume sets the result and later callbacks change nothing.
 */
package via.rider.features.splash.usecase.data

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.common.repository.FeatureTogglesRepository
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.SplashWorkerType
import via.rider.frontend.response.FeatureTogglesResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.LocalFeatureToggleRepository

class FeatureTogglesFetcher(
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val remoteFeatureTogglesRepository: FeatureTogglesRepository,
    private val workerTriggerUseCase: SplashWorkScheduler
) {

    /**
     * Returns true at once without waiting on the network when the local copy is valid and no
     * force is requested; only the remote path can return false.
     */
    suspend fun ensureFeatureToggles(forceCall: Boolean = false): Boolean {
        if (forceCall || !localFeatureToggleRepository.isValid) {
            return fetchFromRemote()
        } else {
            workerTriggerUseCase.enqueueWorker(SplashWorkerType.FeatureTogglesWorkerType)
        }
        return true
    }

    /**
     * Suspends until one of the remote listeners resumes with whether the
     * feature toggles were fetched and saved.
     */
    private suspend fun fetchFromRemote(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            remoteFeatureTogglesRepository.requestFeatureToggles(
                responseListener = FeatureTogglesResponseListener(continuation, this),
                errorListener = FeatureTogglesErrorListener(continuation)
            )
        }
    }


    private class FeatureTogglesResponseListener(
        private val continuation: CancellableContinuation<Boolean>,
        private val fetcher: FeatureTogglesFetcher
    ) : ResponseListener<FeatureTogglesResponse> {

        override fun onResponse(response: FeatureTogglesResponse?) {
            if (response != null) {
                // The response is saved before resuming, so code that continues after true finds
                // the toggles already stored.
                fetcher.localFeatureToggleRepository.save(response)
                if (continuation.isActive) continuation.resume(true)
            } else {
                if (continuation.isActive) continuation.resume(false)
            }
        }
    }

    private class FeatureTogglesErrorListener(
        private val continuation: CancellableContinuation<Boolean>
    ) : ErrorListener {

        override fun onErrorResponse(apiError: APIError) {
            // Errors that arrive before retries are finished leave the continuation suspended, so
            // a later response or a final error still decides the result.
            if (apiError.isFinishedRetries()) {
                if (continuation.isActive)continuation.resume(false)
            }
        }
    }

}
