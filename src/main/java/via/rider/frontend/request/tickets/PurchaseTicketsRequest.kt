/*
 * Builds a ProposalTicketsRequest body from caller identity, payment nonce details, proposal UUID
 * and the tickets map, then registers it with RiderBaseRequest along with the optional listeners.
 * getCall sends that body through viaApi.purchaseTickets.
 */
package via.rider.frontend.request.tickets

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.request.tickets.body.ProposalTicketsRequest
import via.rider.frontend.response.tickets.PurchaseTicketsResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

/**
 * The body receives proposalUUID before nonceDetails and tickets, which is not the order of the
 * constructor parameters.
 */
class PurchaseTicketsRequest(
    whoAmI: WhoAmI?,
    cityId: Long?,
    clientDetails: ClientInfo?,
    nonceDetails: NonceDetails?,
    tickets: Map<String, Int>,
    proposalUUID: String?,
    responseListener: ResponseListener<PurchaseTicketsResponse>? = null,
    errorListener: ErrorListener? = null
) : RiderBaseRequest<PurchaseTicketsResponse, ProposalTicketsRequest>(
    ProposalTicketsRequest(
        whoAmI, cityId, clientDetails, proposalUUID, nonceDetails, tickets),
    responseListener,
    errorListener
) {

    /**
     * Returns the call for the body fixed at construction, and running it is not done here.
     */
    override fun getCall(): Call<PurchaseTicketsResponse> {
        return viaApi.purchaseTickets(requestBody)
    }
}
