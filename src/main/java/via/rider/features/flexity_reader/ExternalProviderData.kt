/*
 * Wraps one required list of ride-type strings; absent or null JSON fails construction.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty

data class ExternalProviderData(
    @param:JsonProperty("lyft_modes_ride_types")
    val lyftModesRideTypes: List<String>
)
