/*
 * Adapts an API error callback to a suspended coroutine: onErrorResponse resumes the held
 * continuation by throwing the APIError at the suspension point.
 */
package via.rider.components.details

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException
import via.rider.frontend.response.TravelReasonResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener

internal class ErrorContinuationListener(private val continuation: CancellableContinuation<TravelReasonResponse>): ErrorListener {
    override fun onErrorResponse(error: APIError) {
        continuation.resumeWithException(error)
    }
}
