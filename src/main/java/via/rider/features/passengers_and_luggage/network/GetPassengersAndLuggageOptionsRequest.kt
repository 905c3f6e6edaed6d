/*
 * Jackson-mapped request body naming one ride and, optionally, its sub-services; sub_services is
 * null unless the caller passes a list.
 */
package via.rider.features.passengers_and_luggage.network

import com.fasterxml.jackson.annotation.JsonProperty

data class GetPassengersAndLuggageOptionsRequest(
    @param:JsonProperty("ride_id")
    @get:JsonProperty("ride_id")
    val rideId: Long?,
    @param:JsonProperty("sub_services")
    @get:JsonProperty("sub_services")
    val rideSubservices: List<String>? = null
)
