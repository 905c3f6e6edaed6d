/*
 * Sends an InitPaymentProviderBody and yields an InitPaymentProviderResponse whose result holds
 * the client token. The caller builds the body, and both listeners must be non-null.
 */
package via.rider.frontend.request

import retrofit2.Call
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class InitPaymentProviderRequest(requestBody: InitPaymentProviderBody,
                                 responseListener: ResponseListener<InitPaymentProviderResponse>,
                                 errorListener: ErrorListener) :
      RiderBaseRequest<InitPaymentProviderResponse, InitPaymentProviderBody>(
          requestBody,
          responseListener,
          errorListener) {

    /**
     * Sends the body given to the constructor, unchanged.
     */
    override fun getCall(): Call<InitPaymentProviderResponse> {
        return viaApi.initPaymentProvider(requestBody)
    }
}
