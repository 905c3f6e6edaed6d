/*
 * Wraps caller identity, city, client details and rider id into a RiderIdRequest body for
 * RiderBaseRequest. getCall passes that body to viaApi.getTickets.
 */
package via.rider.frontend.request.tickets

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.request.tickets.body.RiderIdRequest
import via.rider.frontend.response.tickets.GetTicketsResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class GetTicketsRequest(
    whoAmI: WhoAmI?,
    cityId: Long?,
    clientDetails: ClientInfo?,
    riderId: Long?,
    responseListener: ResponseListener<GetTicketsResponse>? = null,
    errorListener: ErrorListener? = null
) : RiderBaseRequest<GetTicketsResponse, RiderIdRequest>(
    RiderIdRequest(whoAmI, cityId, clientDetails, riderId),
    responseListener,
    errorListener
) {

    /**
     * Returns the call for the stored body without running it. A null riderId is passed into the
     * body as it is.
     */
    override fun getCall(): Call<GetTicketsResponse> {
        return viaApi.getTickets(requestBody)
    }
}
