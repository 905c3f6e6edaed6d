/*
 * Declares a Retrofit service whose two suspending POST calls send a request body as JSON and
 * return the parsed payment-history or ride-details response.
 */
package via.rider.features.history.networking

import retrofit2.http.Body
import retrofit2.http.POST
import via.rider.frontend.MethodMarker

interface RideHistoryApi {
    @MethodMarker
    @POST("/ops/rider/payment/history")
    suspend fun getPaymentHistory(@Body rideHistoryPaymentRequest: HistoryEventsRequest):RideHistoryPaymentResponse

    @MethodMarker
    @POST("/ops/rider/ride/details")
    suspend fun getRideHistoryDetails(@Body rideHistoryDetailsReq: RideIdRequest): RideHistoryDetailsResponse


}
