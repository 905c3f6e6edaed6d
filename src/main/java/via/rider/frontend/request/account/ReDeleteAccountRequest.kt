/*
 * Builds the request that calls the reDeleteAccount endpoint with the rider's email. Identity,
 * city, email and client details go into a ClientEmailRequestBody, which RiderBaseRequest keeps
 * with the optional listeners.
 */
package via.rider.frontend.request.account

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.request.body.account.ClientEmailRequestBody
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class ReDeleteAccountRequest(
    whoAmI: WhoAmI?,
    cityId: Long?,
    email: String?,
    clientDetails: ClientInfo?,
    responseListener: ResponseListener<Any>? = null,
    errorListener: ErrorListener? = null
) : RiderBaseRequest<Any, ClientEmailRequestBody>(
    ClientEmailRequestBody(whoAmI, cityId, email, clientDetails),
    responseListener,
    errorListener
) {
    /**
     * The response type is Any, so listeners get an untyped result rather than a dedicated
     * response class.
     */
    override fun getCall(): Call<Any> = getViaApi().reDeleteAccount(requestBody)
}
