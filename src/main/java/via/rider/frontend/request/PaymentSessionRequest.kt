/*
 * Creates a payment session from a PaymentDataRequest and picks, at construction, which of two API
 * clients will send it.
 */
package via.rider.frontend.request

import retrofit2.Call
import via.rider.frontend.request.body.PaymentDataRequest
import via.rider.frontend.response.PaymentSessionResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class PaymentSessionRequest(paymentClientDataReq: PaymentDataRequest?,
                            responseListener: ResponseListener<PaymentSessionResponse>?,
                            errorListener: ErrorListener?,
                            private val shouldUseViaSecureApi: Boolean) :
    RiderBaseRequest<PaymentSessionResponse, PaymentDataRequest>(paymentClientDataReq, responseListener, errorListener) {

    /**
     * Both branches send the same body: true routes it through viaSecureApi, false through viaApi.
     */
    override fun getCall(): Call<PaymentSessionResponse> =
            if (shouldUseViaSecureApi)
                viaSecureApi.createPaymentSession(requestBody)
            else
                viaApi.createPaymentSession(requestBody)
}
