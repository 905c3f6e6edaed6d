/*
 * Adapts a response callback to a suspended coroutine: onResponse resumes the held continuation,
 * so the response becomes the suspended call's return value.
 */
package via.rider.components.details

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import via.rider.frontend.response.TravelReasonResponse
import via.rider.infra.frontend.listeners.ResponseListener

internal class ResponseContinuationListener (
    private val continuation: CancellableContinuation<TravelReasonResponse>
): ResponseListener<TravelReasonResponse> {

    override fun onResponse(response: TravelReasonResponse) {
        continuation.resume(response)
    }
}
