/*
 * Passenger count and optional plus-one type selections sent as part of an edit request.
 */
package via.rider.features.edit_ride_in_wfr.network

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.features.passengers_and_luggage.network.PlusOneTypeSelection

/**
 * NON_NULL leaves plus_one_types out of the JSON when it is null, instead of sending an explicit
 * null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PassengersAndLuggageSpec(
    @JsonProperty("n_passengers") @get:JsonProperty("n_passengers") val numPassengers: Int,
    @JsonProperty("plus_one_types") @get:JsonProperty("plus_one_types") val plusOneTypes: List<PlusOneTypeSelection>?
)
