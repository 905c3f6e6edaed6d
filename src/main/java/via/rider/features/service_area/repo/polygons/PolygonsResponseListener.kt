/*
 * Bridges a ResponseListener callback to a suspended coroutine. A non-null ServiceAreaResponse
 * resumes it with a successful Result, while a null response returns without resuming anything.
 */
package via.rider.features.service_area.repo.polygons

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import via.rider.frontend.response.ServiceAreaResponse
import via.rider.infra.frontend.listeners.ResponseListener

internal class PolygonsResponseListener(
  private val cont: CancellableContinuation<Result<ServiceAreaResponse>>
) : ResponseListener<ServiceAreaResponse> {

  override fun onResponse(response: ServiceAreaResponse?) {
    val serviceAreaResponse = response ?: return
    val result = Result.success(serviceAreaResponse)

    // Skips the resume after cancellation or an earlier resume, either of which makes the
    // continuation inactive.
    if (cont.isActive) {
      cont.resume(result)
    }
  }
}
