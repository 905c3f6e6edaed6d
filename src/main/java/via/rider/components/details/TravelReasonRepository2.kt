/*
 * Builds travel reason requests from the current credentials, city id and client info, and offers
 * two ways to run them. One is a LiveData of Resource states driven by NetworkBoundResource. The
 * other is a suspending call that bridges the request's callbacks into a coroutine through the two
 * continuation listeners. Both paths read the three inputs afresh each time a request is created.
 */
package via.rider.components.details

import androidx.lifecycle.LiveData
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityManager
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.request.GetTravelReasonsRequest
import via.rider.frontend.request.body.BasicRequestBody
import via.rider.frontend.response.TravelReasonResponse
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.repository.core.NetworkBoundResource
import via.rider.infra.frontend.repository.core.NetworkResourceBinder
import via.rider.infra.frontend.repository.core.Resource
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class TravelReasonRepository2(
      private val clientUtil: DeviceInfo
    , private val credentialsRepository: CredentialsRepository
    , private val cityManager: CityManager
) {

    private fun fetchClientInfo() = clientUtil.createClientInfo()

    private fun fetchWhoAmI(): WhoAmI? {
        // Absent credentials become null, and that null goes into the request body unchanged
        // rather than stopping the request.
        return credentialsRepository.credentials.orElse(null)
    }

    private fun loadCityId(): Long = cityManager.getCityId()

    fun getTravelReasonsLiveData(): LiveData<Resource<TravelReasonResponse>> =

         object : NetworkBoundResource<TravelReasonResponse>() {

            override fun getNetworkBinder(): NetworkResourceBinder<TravelReasonResponse> {
                return object : NetworkResourceBinder<TravelReasonResponse> {
                    override fun createCall(): BaseRequest<TravelReasonResponse, *> {
                        // The request is built inside createCall, so its inputs are read when the
                        // binder creates the call, not when getTravelReasonsLiveData is called.
                        return GetTravelReasonsRequest(
                            BasicRequestBody(fetchWhoAmI(), loadCityId(), fetchClientInfo()),
                            null,
                            null
                        )
                    }
                }
            }

        }.asLiveData()

    /**
     * Suspends until ResponseContinuationListener resumes with the response or
     * ErrorContinuationListener resumes with the APIError, which is then thrown to the caller.
     * send() runs inside the block, so the continuation exists before any callback can arrive.
     */
    suspend fun fetchTravelReasons(): TravelReasonResponse =
        suspendCancellableCoroutine { cancellableContinuation ->

            GetTravelReasonsRequest(
                BasicRequestBody(fetchWhoAmI(), loadCityId(), fetchClientInfo()),
                ResponseContinuationListener(cancellableContinuation),
                ErrorContinuationListener(cancellableContinuation)
            ).send()

        }

}
