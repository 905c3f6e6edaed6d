/*
 * Fetches a multileg route for a proposal. The identity, city, client details, proposal id, ride
 * status and live-ETA flag are all packed into one RideProposalRequest.
 */
package via.rider.frontend.request

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.RideProposalRequest
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class MultilegProposalRequest(
    whoAmI: WhoAmI?,
    cityId: Long?,
    clientDetails: ClientInfo?,
    proposalId: String?,
    responseListener: ResponseListener<MultilegProposalResponse>? = null,
    errorListener: ErrorListener? = null,
    rideStatus: String?,
    requestLiveEta: Boolean
) :
    RiderBaseRequest<MultilegProposalResponse, RideProposalRequest>(
        RideProposalRequest(whoAmI, cityId, clientDetails, proposalId, rideStatus, requestLiveEta), responseListener, errorListener) {
    override fun getCall(): Call<MultilegProposalResponse> = viaApi.getMultilegRoute(requestBody)
}
