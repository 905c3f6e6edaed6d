/*
 * Packs caller identity, city, client details and scanned ticket details into a
 * TicketDetailsRequest body. It hands that body to RiderBaseRequest along with optional response
 * and error listeners. getCall then turns the stored body into the viaApi call.
 */
package via.rider.frontend.request.tickets

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.rider.tickets.ScanTicketDetails
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.request.tickets.body.TicketDetailsRequest
import via.rider.frontend.response.tickets.AddExistingTicketResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class AddExistingTicketRequest(
    whoAmI: WhoAmI?,
    cityId: Long?,
    clientDetails: ClientInfo?,
    ticketsDetails: List<ScanTicketDetails>,
    responseListener: ResponseListener<AddExistingTicketResponse>? = null,
    errorListener: ErrorListener? = null
) : RiderBaseRequest<AddExistingTicketResponse, TicketDetailsRequest>(
    TicketDetailsRequest(
        whoAmI, cityId, clientDetails,  ticketsDetails),
    responseListener,
    errorListener
) {

    /**
     * Builds the call from requestBody, which is fixed at construction, and does not execute it
     * here.
     */
    override fun getCall(): Call<AddExistingTicketResponse> {
        return viaApi.addExistingTicket(requestBody)
    }
}
