/*
 * Retrofit endpoints that register and delete the device's push token at one server path.
 */
package via.rider.services.fcm.network

import kotlin.Unit
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Query

interface FcmTokenApi {

    @POST("/bfm/v1/push-token")
    fun sendFcmTokenToServer(@Body body: PushTokenRequest): Call<Any>

    /**
     * Suspends until done; an HTTP error status comes back inside the Response rather than as an
     * exception.
     */
    @DELETE("/bfm/v1/push-token")
    suspend fun deleteFcmToken(@Query("userType") userType: String, @Query("appId") appId: String): Response<Unit>
}
