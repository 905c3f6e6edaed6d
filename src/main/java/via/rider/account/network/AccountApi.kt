/*
 * Retrofit definition of the rider logout call, which posts an AccountStability body to the logout
 * path and returns the parsed LogoutResponse.
 */
package via.rider.account.network

import retrofit2.http.Body
import retrofit2.http.POST
import via.rider.frontend.MethodMarker
import via.rider.frontend.request.account.AccountStability
import via.rider.frontend.response.LogoutResponse

interface AccountApi {
    @POST("/account/rider/logout")
    @MethodMarker
    suspend fun logout(@Body logoutRequest: AccountStability = AccountStability()) : LogoutResponse
}
