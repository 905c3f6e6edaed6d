/*
 * Bridges an ErrorListener callback to a suspended coroutine. A non-null APIError resumes it with
 * a failed Result, while a null error returns without resuming anything.
 */
package via.rider.features.service_area.repo.polygons

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import via.rider.frontend.response.ServiceAreaResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener

internal class PolygonsErrorListener(
  private val cont: CancellableContinuation<Result<ServiceAreaResponse>>
) : ErrorListener {
  override fun onErrorResponse(error: APIError?) {
    val result = Result.failure<ServiceAreaResponse>(error ?: return)
    // Once the continuation is resumed or cancelled it is no longer active, and a second resume
    // would throw.
    if (cont.isActive) {
      cont.resume(result)
    }
  }
}
