/*
 * Sends an app event to the server. The event type and info are packed with identity, city and
 * client details into an EventBody. Both listeners default to null, so callers may leave them out.
 */
package via.rider.frontend.request

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.body.EventBody
import via.rider.frontend.response.SendAppEventResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class SendAppEventRequest(whoAmI: WhoAmI?,
                          cityId: Long?,
                          clientDetails: ClientInfo?,
                          eventType: String,
                          eventInfo: AppEventRequestBody,
                          responseListener: ResponseListener<SendAppEventResponse>? = null,
                          errorListener: ErrorListener? = null) :
    RiderBaseRequest<SendAppEventResponse, EventBody>(EventBody(whoAmI, cityId, clientDetails, eventType, eventInfo),
        responseListener, errorListener) {
    /**
     * Builds the call from the EventBody created in the constructor.
     */
    override fun getCall(): Call<SendAppEventResponse> = viaApi.sendAppEvent(requestBody)
}
