/*
 * Jackson-bound address-of-location reply, holding the status text, result list, optional error
 * message and untyped raw data.
 */
package via.rider.frontend.response.geocode.address_of_location

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.UUID
import via.rider.frontend.response.geocode.GeocodeResult
import via.rider.infra.frontend.response.BaseResponse

/**
 * Each instance hands BaseResponse a newly generated random UUID string, which the mapper copies
 * into its response.
 */
data class AddressOfLocationResponse(
        @JsonProperty("status")
        val status: String,
        @JsonProperty("results")
        val results: List<GeocodeResult>,
        @JsonProperty("error_message")
        val errorMsg: String?,
        @JsonProperty("raw_data")
        val rawData: Any?
) : BaseResponse(UUID.randomUUID().toString())
