/*
 * Builds the request that calls the deleteAccount endpoint. The constructor packs the identity,
 * city and client details into an AccountInfoRequestBody and hands it, with the optional
 * listeners, to RiderBaseRequest, which holds it as requestBody.
 */
package via.rider.frontend.request.account

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.request.body.account.AccountInfoRequestBody
import via.rider.frontend.response.account.DeleteAccountResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class DeleteAccountRequest(
    whoAmI: WhoAmI?,
    cityId: Long?,
    clientDetails: ClientInfo?,
    responseListener: ResponseListener<DeleteAccountResponse>? = null,
    errorListener: ErrorListener? = null
) : RiderBaseRequest<DeleteAccountResponse, AccountInfoRequestBody>(
    AccountInfoRequestBody(whoAmI, cityId, clientDetails),
    responseListener,
    errorListener
) {
    /**
     * The endpoint call is built from the body stored by the base class, so the body is fixed at
     * construction.
     */
    override fun getCall(): Call<DeleteAccountResponse> = getViaApi().deleteAccount(requestBody)
}
