/*
 * Wraps the get-concessions call: the constructor packs its arguments into a
 * GetConcessionsRequestBody that RiderBaseRequest keeps as requestBody, and getCall hands that
 * body to viaApi to obtain a Retrofit Call typed for GetConcessionsResponse.
 */
package via.rider.frontend.request.concessions

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.request.body.concessions.GetConcessionsRequestBody
import via.rider.frontend.response.concessions.GetConcessionsResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

/**
 * Both listeners default to null, so callers may omit them.
 */
class GetConcessionsRequest(
        whoAmI: WhoAmI?, cityId: Long?, clientDetails: ClientInfo?,
        riderId: Long?,
        responseListener: ResponseListener<GetConcessionsResponse>? = null,
        errorListener: ErrorListener? = null) : RiderBaseRequest<GetConcessionsResponse, GetConcessionsRequestBody>(
        GetConcessionsRequestBody(whoAmI, cityId, clientDetails, riderId), responseListener, errorListener) {


    /**
     * Builds the Call from the stored requestBody, so it carries the values the constructor
     * received.
     */
    override fun getCall(): Call<GetConcessionsResponse> = viaApi.getConcessions(requestBody)
}
