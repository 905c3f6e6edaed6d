/*
 * Holds the JSON reply to a location-of-place lookup, bound by its snake_case keys;
 * LocationOfPlaceMapper reads its uuid, status and results.
 */
package via.rider.frontend.response.geocode.location_of_place

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.UUID
import via.rider.frontend.response.geocode.GeocodeResult
import via.rider.infra.frontend.response.BaseResponse

/**
 * Each instance hands BaseResponse a freshly generated random UUID string.
 */
data class LocationOfPlaceResponse(
    @JsonProperty("status") val status: String,
    @JsonProperty("results") val results: List<GeocodeResult>,
    @JsonProperty("error_message") val errorMsg: String?,
    @JsonProperty("raw_data") val rawData: Any?
) : BaseResponse(UUID.randomUUID().toString())
