/*
 * Builds a ride-details request for a list of booking ids. The constructor packs the caller's
 * identity, city, client info and ids into a RideDetailsRequestBody and passes it, with the
 * optional listeners, to RiderBaseRequest. getCall then sends that body through
 * viaApi.getRideDetails.
 */
package via.rider.frontend.entity.im_late

import retrofit2.Call
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.RiderBaseRequest
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

class GetRideDetailsRequest(
    whoAmI: WhoAmI?,
    cityId: Long?,
    clientDetails: ClientInfo?,
    bookingIds: List<Long>,
    responseListener: ResponseListener<GetRideDetailsResponse>? = null,
    errorListener: ErrorListener? = null
) : RiderBaseRequest<GetRideDetailsResponse, RideDetailsRequestBody>(
    RideDetailsRequestBody(whoAmI, cityId, clientDetails, bookingIds),
    responseListener,
    errorListener
) {
    /**
     * Returns a Retrofit Call for the stored body; the call is not executed here.
     */
    override fun getCall(): Call<GetRideDetailsResponse> {
        return viaApi.getRideDetails(requestBody)
    }
}
