/*
 * Fetches rider configuration for a city and a set of sub-services, and keeps the latest result in
 * memory. The callback entry points all lead to fetchConfigurationForSubServices. That method
 * fills in the current city and default sub-services, answers from the cache when the key matches,
 * and otherwise sends a request. A successful request stores the response before notifying the
 * listener. fetchConfigurationSuspend wraps this callback flow in a cancellable coroutine.
 */
package via.rider.features.common.repository

import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityManager
import via.rider.features.subservices.module.SubServiceEntryPoint
import via.rider.frontend.request.RiderConfigurationRequest
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class RiderConfigRepository(
    private val credentialsRepository: CredentialsRepository,
    private val cityRepository: CityManager,
    private val clientUtil: DeviceInfo
) {
    /**
     * clearCache swaps in a new cache instead of emptying this one. Only one key and response pair
     * is kept at a time, so switching back and forth between two cities refetches on every switch.
     */
    private var configCache: RemoteConfigCache = RemoteConfigCache()

    fun clearCache() {
        configCache = RemoteConfigCache()
    }

    fun fetchConfiguration(
        responseListener: ResponseListener<GetRiderConfigurationResponse>?,
        errorListener: ErrorListener?,
        useRetryPolicy: Boolean
    ) {
        fetchConfigurationForCity(responseListener, errorListener, useRetryPolicy, cityRepository.getCityId())
    }

    fun fetchConfigurationForCity(
        responseListener: ResponseListener<GetRiderConfigurationResponse>?,
        errorListener: ErrorListener?,
        useRetryPolicy: Boolean,
        cityId: Long
    ) {
        fetchConfigurationForSubServices(responseListener, errorListener, useRetryPolicy, cityId)
    }

    fun fetchConfigurationForSubServices(
        responseListener: ResponseListener<GetRiderConfigurationResponse>? = null,
        errorListener: ErrorListener? = null,
        useRetryPolicy: Boolean,
        cityId: Long = cityRepository.getCityId(),
        subServiceForConfiguration: List<String>? = null
    ) {
        // A null list means the sub-services are resolved at this moment, so the cache key
        // reflects the current selection.
        val subServices = subServiceForConfiguration ?: loadDefaultSubServices()
        val configKey = LastFetchedRemoteConfigKey(cityId, subServices)
        val cachedConfig = configCache.load(configKey)
        // On a cache hit the listener is called directly on the caller's thread and no request is
        // sent, so useRetryPolicy has no effect.
        if (cachedConfig != null) {
            responseListener?.onResponse(cachedConfig)
        } else {
            val request = RiderConfigurationRequest(
                credentialsRepository.getCredentials().orElse(null),
                cityId,
                clientUtil.createClientInfo(),
                subServices,
                { response ->
                    configCache.store(configKey, response)
                    // Only successful responses are cached. After an error, the same key is
                    // requested again on the next call.
                    responseListener?.onResponse(response)
                },
                errorListener,
                useRetryPolicy
            )

            request.send()
        }
    }

    /**
     * Always sends without the retry policy. A null cityId means the current city, a null response
     * becomes an IllegalStateException, and API errors are thrown to the caller.
     */
    suspend fun fetchConfigurationSuspend(cityId: Long?): GetRiderConfigurationResponse {
        return suspendCancellableCoroutine { continuation ->
            fetchConfigurationForCity(
                responseListener = object : ResponseListener<GetRiderConfigurationResponse> {
                    override fun onResponse(response: GetRiderConfigurationResponse?) {
                        if (response != null) {
                            continuation.resumeWith(Result.success(response))
                        } else {
                            continuation.resumeWith(Result.failure(IllegalStateException("Null rider configuration response")))
                        }
                    }
                },
                errorListener = object : ErrorListener {
                    override fun onErrorResponse(e: APIError?) = continuation.resumeWith(Result.failure(e!!))
                },
                useRetryPolicy = false,
                cityId = cityId ?: cityRepository.getCityId()
            )
        }
    }

    companion object {
        /**
         * The default sub-services are resolved through a static entry point, not through a
         * constructor dependency.
         */
        private fun loadDefaultSubServices(): List<String> =
            SubServiceEntryPoint.get().getSubServiceUseCase().resolveSubServices()
    }
}
