/*
 * Wraps the set-concession call: the constructor arguments, including the concession id, enable
 * flag and input fields, become a SetConcessionRequestBody held by RiderBaseRequest, and getCall
 * passes it to viaApi.setConcession for a Call typed to SetConcessionResponse.
 */
package via.rider.frontend.request.concessions

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.request.body.concessions.SetConcessionRequestBody
import via.rider.frontend.response.concessions.SetConcessionResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

/**
 * concessionId and enable must be supplied, while both listeners default to null.
 */
class SetConcessionRequest(
    whoAmI: WhoAmI?, cityId: Long?, clientDetails: ClientInfo?,
    riderId: Long?,
    concessionId: Int,
    enable: Boolean,
    inputFields: ArrayList<Map<String, String>>?,
    responseListener: ResponseListener<SetConcessionResponse>? = null,
    errorListener: ErrorListener? = null) : RiderBaseRequest<SetConcessionResponse, SetConcessionRequestBody>(
    SetConcessionRequestBody(whoAmI, cityId, clientDetails, riderId, concessionId, enable, inputFields), responseListener, errorListener) {

    /**
     * Passes the body built in the constructor to viaApi.setConcession without altering it.
     */
    override fun getCall(): Call<SetConcessionResponse> = viaApi.setConcession(requestBody)
}
