/*
 * Serves a response either from a persistent local store or from the network, and exposes the
 * latest response and error as StateFlows and as LiveData. get chooses the source, and subclasses
 * supply getFromNetwork; the legacy subclass emits into the flows and calls saveToCache itself.
 * The cached value is read from localRepository on each access rather than held in memory.
 */
package via.rider.frontend.network.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import via.rider.frontend.network.ApiResult
import via.rider.infra.frontend.RetryPolicy
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.logging.ViaLogger
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.PersistentResponseRepository

abstract class CachedNetworkRepository<Request, Response>(
    private val localRepository: PersistentResponseRepository<Response>
) {
    val logger: ViaLogger = ViaLogger.getLogger(CachedNetworkRepository::class.java)

    /**
     * Seeded with whatever the local store holds at construction, so observers see a stored
     * response before any request is made.
     */
    val responseFlow = MutableStateFlow<Response?>(cache)
    val responseLiveData: LiveData<Response?> = responseFlow.asLiveData()
    val apiErrorFlow = MutableStateFlow<APIError?>(null)
    val apiErrorLiveData = apiErrorFlow.asLiveData()

    /**
     * Clears only the store; responseFlow keeps its last value.
     */
    fun drop() {
        localRepository.reset()
    }

    protected abstract suspend fun getFromNetwork(
        requestBuilder: RequestBuilder<Request, Response>,
        retryPolicy: RetryPolicy?,
        failureInvestigation: RequestFailureInvestigation?
    ): ApiResult<Response>

    suspend fun get(
        fromNetwork: Boolean,
        retryPolicy: RetryPolicy? = null,
        failureInvestigation: RequestFailureInvestigation? = null,
        requestBuilder: RequestBuilder<Request, Response>,
    ): ApiResult<Response> {
        if (fromNetwork) {
            return getFromNetwork(requestBuilder, retryPolicy, failureInvestigation)
        }

        // Falls back to the network when nothing is stored or the store reports expiry; otherwise
        // the stored value is emitted and returned.
        if (cache == null || localRepository.isResponseExpired()) {
            return getFromNetwork(requestBuilder, retryPolicy, failureInvestigation)
        }

        responseFlow.emit(cache)
        return ApiResult.Success<Response>(cache!!)
    }

    fun getFromCache(): Response? {
        return localRepository.getResponse()
    }

    val cache: Response?
        get() = localRepository.getResponse()


    protected fun saveToCache(response: Response) {
        localRepository.setResponse(response)
    }

    fun interface RequestBuilder<Request, Response> {

        fun build(
            onResponse: ResponseListener<Response>,
            onError: ErrorListener,
        ): Request
    }
}
