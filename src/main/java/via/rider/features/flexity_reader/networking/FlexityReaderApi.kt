/*
 * Retrofit endpoint that posts the settings request and suspends until the rider config response
 * arrives. Content-Type defaults to JSON, so callers pass only the request body.
 */
package via.rider.features.flexity_reader.networking

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import via.rider.features.flexity_reader.FlexityReaderConfigResponse
import via.rider.frontend.MethodMarker

interface FlexityReaderApi {

    @MethodMarker
    @POST("/flexity-reader/v2/rider/settings")
    suspend fun getFlexityReaderConfig(
        @Header("Content-Type") contentType: String = "application/json",
        @Body flexityReaderRequest: FlexityReaderConfigRequest
    ): FlexityReaderConfigResponse
}
