/*
 * Adapts callback-based legacy requests to the suspending network fetch of the cached repository.
 * getFromNetwork builds the request with a success listener and an error listener, applies the
 * optional retry and failure-investigation settings, sends the request and suspends until a
 * listener resumes it. Successful responses are published to responseFlow and written to the cache
 * on an IO coroutine. Errors are published to apiErrorFlow.
 */
package via.rider.frontend.network.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.frontend.network.ApiResult
import via.rider.frontend.network.NetworkDependencies
import via.rider.frontend.request.RiderBaseRequest
import via.rider.infra.frontend.RetryPolicy
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.PersistentResponseRepository
import kotlin.coroutines.resume

abstract class CachedLegacyNetworkRepository<Request : RiderBaseRequest<*, *>, Response>(
    localRepository: PersistentResponseRepository<Response>,
    protected val legacyNetworkingDI: NetworkDependencies
) :
    CachedNetworkRepository<Request, Response>(localRepository) {

    override suspend fun getFromNetwork(
        requestBuilder: RequestBuilder<Request, Response>,
        retryPolicy: RetryPolicy?,
        failureInvestigation: RequestFailureInvestigation?
    ): ApiResult<Response> {
        // The isActive checks keep a late callback from resuming a call that has already completed
        // or been cancelled.
        return suspendCancellableCoroutine { continuation ->
            val request = requestBuilder.build(
                ResponseListener { response ->
                    logger.debug("Received Successful Response")
                    // Emission and the cache write run in a separate fire-and-forget scope, so the
                    // caller may be resumed before the cache is updated.
                    CoroutineScope(Dispatchers.IO).launch {
                        responseFlow.emit(response)
        saveToCache(response)
                    }
                    if (continuation.isActive) {
                    continuation.resume(ApiResult.Success(response))
                    }
                },
                ErrorListener { error ->
                    logger.debug("Network Call Failed")
                    CoroutineScope(Dispatchers.IO).launch {
                        apiErrorFlow.emit(error)
                    }
                    // Intermediate failures are only published; the call completes once retries are exhausted
                    if (continuation.isActive && error.isFinishedRetries) {
                        continuation.resume(ApiResult.Failure(error))
                    }
                }
            )
            // These settings are applied before send(); a null argument leaves the request
            // unchanged.
            if (retryPolicy != null) {
                request.setRetryPolicy(retryPolicy)
            }
            if (failureInvestigation != null) {
                request.setFailureInvestigation(failureInvestigation)
            }
            request.send()
        }
    }


}
