package via.rider.features.flexity_reader.networking

import retrofit2.http.a
import retrofit2.http.i
import retrofit2.http.o
import via.rider.features.flexity_reader.FlexityReaderConfigResponse
import via.rider.frontend.MethodMarker

/**
 * Settings are fetched with POST, the request body fixed to the rider-app settings group with
 * features expanded.
 */
interface FlexityReaderApi {

    /**
     * Content-Type defaults to JSON; callers normally pass only the request body.
     */
    @MethodMarker
    @o("/flexity-reader/v2/rider/settings")
    suspend fun getFlexityReaderConfig(
        @i("Content-Type") contentType: String = "application/json",
        @a flexityReaderRequest: FlexityReaderConfigRequest
    ): FlexityReaderConfigResponse
}
