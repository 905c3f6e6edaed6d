/*
 * Fetches web verification details either from the network or from
 * CachedWebVerificationRepository. A network fetch caches each non-null response and then passes
 * it to the listener. A cache read that misses calls this method again with fromNetwork set to
 * true, so a miss costs exactly one request.
 */
package via.rider.features.web_verification.repository

import via.rider.activities.tickets.RemoteTicketsStage
import via.rider.frontend.network.NetworkDependencies
import via.rider.frontend.request.GetWebVerificationDetailsRequest
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class WebVerificationLoader(
    private val legacyNetworkingDI: NetworkDependencies,
    private val cacheWebVerificationRepository: CachedWebVerificationRepository
) {

    fun fetchWebVerification(
        stage: RemoteTicketsStage,
        locale: String,
        proposalUUID: String?,
        responseListener: ResponseListener<WebVerificationResponse>?,
        errorListener: ErrorListener?,
        fromNetwork: Boolean
    ) {
        if (fromNetwork) {
            val request = GetWebVerificationDetailsRequest(
                legacyNetworkingDI.clientUtil.createClientInfo(),
                legacyNetworkingDI.cityRepository.getCityId(),
                stage.stage,
                locale,
                proposalUUID,
                errorListener,
                { fetchedResponse ->
                    if (fetchedResponse != null) {
                        // Client info and city id are read again when the response arrives, so the
                        // entry is stored under the values at that time, not at send time.
                        val clientInfo = legacyNetworkingDI.clientUtil.createClientInfo()
                        cacheWebVerificationRepository.cacheResponse(
                            stage, locale, clientInfo, legacyNetworkingDI.cityRepository.getCityId(), fetchedResponse
                        )
                    }
                    // The listener is called even when the response is null; only non-null
                    // responses are cached.
                    responseListener?.onResponse(fetchedResponse)
                })
            request.send()
        } else {
            val clientInfo = legacyNetworkingDI.clientUtil.createClientInfo()
            // The URL is stored without a proposal id, and the cache adds proposalUUID to it on
            // each read.
            val response = cacheWebVerificationRepository.getCachedResponse(
                stage, locale, proposalUUID, clientInfo, legacyNetworkingDI.cityRepository.getCityId()
            )
            if (response == null) {
                fetchWebVerification(stage, locale, proposalUUID, responseListener, errorListener, true)
            } else {
                responseListener?.onResponse(response)
            }
        }
    }
}
