/*
 * Sends the feature toggles request for a city, either with listeners the caller supplies or as a
 * suspend call. The suspend path wraps requestFeatureToggles in a cancellable coroutine and turns
 * each callback into a result or an exception. Every request carries the stored credentials, the
 * city id, the client info and the supported payment methods.
 */
package via.rider.features.common.repository

import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityManager
import via.rider.frontend.RiderFrontendConsts
import via.rider.frontend.request.FeatureTogglesRequest
import via.rider.frontend.response.FeatureTogglesResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class FeatureTogglesRepository(
    private val credentialsRepository: CredentialsRepository,
    private val cityRepository: CityManager,
    private val clientUtil: DeviceInfo
) {

    /**
     * A null cityId falls back to the city manager's current city id. A null response becomes an
     * IllegalStateException, and API errors are thrown to the caller.
     */
    suspend fun fetchFeatureToggles(cityId: Long?): FeatureTogglesResponse {
        return suspendCancellableCoroutine { continuation ->
            requestFeatureToggles(
                cityId = cityId ?: cityRepository.getCityId(),
                responseListener = object : ResponseListener<FeatureTogglesResponse> {
                    override fun onResponse(response: FeatureTogglesResponse?) {
                        if (response != null) {
                            continuation.resumeWith(Result.success(response))
                        } else {
                            continuation.resumeWith(Result.failure(IllegalStateException("Null feature toggles response")))
                        }
                    }
                },
                errorListener = object : ErrorListener {
                    override fun onErrorResponse(e: APIError?) {
                        continuation.resumeWith(Result.failure(e!!))
                    }
                }
            )
        }
    }

    /**
     * All listeners default to null. A call with no arguments therefore sends the request for the
     * current city and ignores the outcome.
     */
    fun requestFeatureToggles(
        cityId: Long = cityRepository.getCityId(),
        responseListener: ResponseListener<FeatureTogglesResponse>? = null,
        errorListener: ErrorListener? = null
    ) {
        val request = FeatureTogglesRequest(
            credentialsRepository.getCredentials().orElse(null),
            cityId,
            clientUtil.createClientInfo(),
            RiderFrontendConsts.SUPPORTED_PAYMENT_METHODS,
            responseListener,
            errorListener
        )
        // Before sending, the request is tagged with this class and a fixed use-case label for
        // failure investigation.
        request.setFailureInvestigation(
            RequestFailureInvestigation(
                FeatureTogglesRepository::class.java,
                "GetFeatureTogglesForSplashUseCase"
            )
        )
        request.send()
    }
}
