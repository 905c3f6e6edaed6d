/*
 * Wraps a coroutine that is waiting for a GetShareConfigurationsResponse. onResponse takes a
 * response of type T, casts it to that response type and resumes the coroutine successfully.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.CancellableContinuation
import via.rider.frontend.response.GetShareConfigurationsResponse
import via.rider.infra.frontend.listeners.ResponseListener

/**
 * Resumes the [CancellableContinuation] with the response delivered to this [ResponseListener].
 */
internal class ResponseContinuationListener<T>(
    private val continuation: CancellableContinuation<GetShareConfigurationsResponse>,
) : ResponseListener<T> {

    fun resume(response: GetShareConfigurationsResponse) =
        run { this.continuation.resumeWith(Result.success(response)) }

    override fun onResponse(response: T) = resume(response as GetShareConfigurationsResponse)
}
