/*
 * Loads rider configuration for the listed sub-services. The list is combined with identity, city
 * and client details into a SubServicesBody. An optional retry policy is set during construction,
 * before any call is built.
 */
package via.rider.frontend.request

import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.SubServicesBody
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.infra.frontend.RetryPolicy
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import retrofit2.Call

class RiderConfigurationRequest(
    whosAsking: WhoAmI?,
    cityId: Long?,
    clientDetails: ClientInfo?,
    subServiceForConfiguration: List<String>,
    listener: ResponseListener<GetRiderConfigurationResponse>?,
    errorListener: ErrorListener?,
    useRetryPolicy: Boolean
) : RiderBaseRequest<GetRiderConfigurationResponse, SubServicesBody>(
    SubServicesBody(
        whosAsking,
        cityId,
        clientDetails,
        subServiceForConfiguration
    ), listener, errorListener
) {

    /**
     * When the flag is false, no retry policy is set here.
     */
    init {
        if (useRetryPolicy) {
            // Initial delay 1, at most 5 retries, multiplier 2. If each wait is the previous one
            // times the multiplier, the waits run 1, 2, 4, 8 and 16.
            setRetryPolicy(
                RetryPolicy.newBuilder().withInitialDelay(1).withMaxRetries(5).withRetryMultiplier(2).build())
        }
    }

    override fun getCall(): Call<GetRiderConfigurationResponse> {
        return viaApi.getRiderConfigurations(requestBody)
    }
}
