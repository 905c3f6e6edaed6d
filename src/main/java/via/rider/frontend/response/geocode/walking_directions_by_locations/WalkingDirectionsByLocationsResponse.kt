/*
 * Jackson-mapped walking-directions reply holding a status string, its routes, an optional error
 * message and raw data; each instance gets a fresh random UUID string through BaseResponse.
 */
package via.rider.frontend.response.geocode.walking_directions_by_locations

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.UUID
import via.rider.infra.frontend.response.BaseResponse

data class WalkingDirectionsByLocationsResponse (
    @JsonProperty("status")
    val status: String,
    @JsonProperty("walking_routes")
    val walkingRoutes: List<WalkingRoute>,
    @JsonProperty("error_message")
    val errorMsg: String?,
    @JsonProperty("raw_data")
    val rawData: Any?
) : BaseResponse(UUID.randomUUID().toString())
