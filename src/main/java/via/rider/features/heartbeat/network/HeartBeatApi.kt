/*
 * Declares a Retrofit endpoint that posts a LocationUpdateRequest to the rider heartbeat path as a
 * suspending call and returns the parsed HeartBeatResponse.
 */
package via.rider.features.heartbeat.network

import retrofit2.http.Body
import retrofit2.http.POST
import via.rider.frontend.MethodMarker
import via.rider.frontend.request.body.LocationUpdateRequest
import via.rider.frontend.response.HeartBeatResponse

interface HeartBeatApi {
    @POST("/ops/rider/heartbeat")
    @MethodMarker
    suspend fun sendHeartBeatRequest(@Body heartBeatRequest: LocationUpdateRequest): HeartBeatResponse
}
