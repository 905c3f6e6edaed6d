package via.rider.features.splash.usecase

import kotlinx.coroutines.CancellableContinuation
import via.rider.frontend.response.GetShareConfigurationsResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener

/**
 * Resumes the [CancellableContinuation] with a failure holding the error delivered to this [ErrorListener].
 */
internal class ErrorContinuationListener(
    private val continuation: CancellableContinuation<GetShareConfigurationsResponse>,
) : ErrorListener {

    /**
     * Resuming with the APIError makes the suspended call throw it, which the repository turns
     * into a failed Result.
     */
    override fun onErrorResponse(error: APIError) = run { this.continuation.resumeWith(Result.failure(error)) }
}
