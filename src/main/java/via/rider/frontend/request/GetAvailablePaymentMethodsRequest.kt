/*
 * Requests the payment methods available to a rider in a city. At construction the identity, city
 * and client details are packed into a BaseRequest2 body, which goes to RiderBaseRequest along
 * with the typed listeners.
 */
package via.rider.frontend.request

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.BaseRequest2
import via.rider.frontend.response.GetAvailablePaymentMethodsResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class GetAvailablePaymentMethodsRequest(whoAmI: WhoAmI?, cityId: Long?, clientDetails: ClientInfo?, responseListener: ResponseListener<GetAvailablePaymentMethodsResponse>?, errorListener: ErrorListener?) :
    RiderBaseRequest<GetAvailablePaymentMethodsResponse, BaseRequest2>(BaseRequest2(whoAmI, cityId, clientDetails), responseListener,
        errorListener) {
    /**
     * The call always sends the body stored by the base class, so repeated calls send the same
     * data.
     */
    override fun getCall(): Call<GetAvailablePaymentMethodsResponse> = viaApi.getAvailablePaymentMethods(requestBody)
}
