/*
 * Wraps a listener-based remote feature toggle request in a cancellable suspending call, then
 * saves the response to the local repository. invoke calls awaitFeatureToggles, which suspends
 * until one of the two listeners fires: a non-null response resumes with the value, while a null
 * response or an APIError resumes with an exception. runCatching turns any such exception into a
 * failed Result, so save runs only after a real response arrives.
 */
package via.rider.features.splash.usecase

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.common.repository.FeatureTogglesRepository
import via.rider.frontend.response.FeatureTogglesResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.LocalFeatureToggleRepository

/**
 * Fetches feature toggles from the backend and persists them locally.
 */
class GetAndCacheFeatureTogglesUseCase(
    private val localFeatureTogglesRepository: LocalFeatureToggleRepository,
    private val remoteFeatureTogglesRepository: FeatureTogglesRepository
) {
    suspend operator fun invoke(): Result<*> = runCatching {
        val response = awaitFeatureToggles()
        // A failure thrown by save also comes back as a failed Result rather than propagating.
        localFeatureTogglesRepository.save(response)
    }

    // Bridges the listener-based request into a suspending call.
    private suspend fun awaitFeatureToggles(): FeatureTogglesResponse =
        suspendCancellableCoroutine { cont ->
            remoteFeatureTogglesRepository.requestFeatureToggles(
                responseListener = object : ResponseListener<FeatureTogglesResponse> {
                    override fun onResponse(response: FeatureTogglesResponse?) {
                        if (response != null) {
                            cont.resume(response)
                        } else {
                            // Treating a null body as an error means save is never handed null.
                            cont.resumeWithException(IllegalStateException("Null feature toggles response"))
                        }
                    }
                },
                errorListener = object : ErrorListener {
                    override fun onErrorResponse(error: APIError) {
                        cont.resumeWithException(error)
                    }
                },
            )
        }
}
