/*
 * Declares two suspend Retrofit POST calls that share one request body: the first fetches a price
 * estimate for a passenger-count change, and the second applies that change.
 */
package via.rider.features.edit_ride_in_wfr.network

import retrofit2.http.POST
import via.rider.frontend.MethodMarker

interface EditRideApi {
    @MethodMarker
    @POST("/rider/trip/passengercountchange/estimate")
    suspend fun editRideEstimateChange(@retrofit2.http.Body body: EditRideRequest): EditRideEstimateChangeResponse

    @MethodMarker
    @POST("/rider/trip/passengercountchange/update")
    suspend fun editRideConfirmPriceChange(@retrofit2.http.Body body: EditRideRequest): EditRideConfirmPriceChangeResponse
}
