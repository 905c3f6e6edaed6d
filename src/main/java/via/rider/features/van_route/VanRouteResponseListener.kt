/*
 * Turns a route response callback into the result of a suspended request. A response carrying an
 * error type or message fails the continuation, and any other response resumes it.
 */
package via.rider.features.van_route

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import via.rider.frontend.response.GetRouteResponse
import via.rider.infra.frontend.listeners.ResponseListener

internal class VanRouteResponseListener(private val continuation: CancellableContinuation<GetRouteResponse>) :
    ResponseListener<GetRouteResponse> {
    override fun onResponse(response: GetRouteResponse) {
        onRouteResponse(response)
    }

    fun onRouteResponse(response: GetRouteResponse) {
        if (response.errorType != null || response.errorMessage != null) {
            if (continuation.isActive) {
                // The exception message joins type and message with no separator, and a null part
                // counts as empty.
                continuation.resumeWithException(
                    IllegalStateException(
                        response.errorType.orEmpty() + response.errorMessage.orEmpty(),
                    ),
                )
            }
        } else {
            // The isActive checks drop responses that arrive after cancellation or after an
            // earlier resume.
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }
    }
}
