/*
 * Retrofit service whose suspend call posts the options request to the plus-one types endpoint and
 * returns the parsed options response.
 */
package via.rider.features.passengers_and_luggage.network

import retrofit2.http.Body
import retrofit2.http.POST
import via.rider.frontend.MethodMarker

interface PassengersAndLuggageApi {

    @MethodMarker
    @POST("/rider/trip/plusonetypes/get")
    suspend fun getPassengersAndLuggageOptions(
        @Body body: GetPassengersAndLuggageOptionsRequest
    ): GetPassengersAndLuggageOptionsResponse
}
