/*
 * Turns an error callback into the failure of a suspended route request by resuming its
 * continuation with the API error as an exception.
 */
package via.rider.features.van_route

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import via.rider.frontend.response.GetRouteResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener

internal class VanRouteErrorListener(private val continuation: CancellableContinuation<GetRouteResponse>) :
    ErrorListener {
    override fun onErrorResponse(error: APIError?) {
        val apiError = error!!
        // Skips resuming a continuation that was already resumed or cancelled.
        if (continuation.isActive) {
            continuation.resumeWithException(apiError)
        }
    }
}
