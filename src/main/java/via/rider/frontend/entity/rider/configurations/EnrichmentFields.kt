/*
 * Holds optional rider, ride, city and driver identifiers and contact details read from snake_case
 * JSON keys, and each field defaults to null when its key is absent.
 */
package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonProperty

data class EnrichmentFields(
    @JsonProperty("full_name") val fullName: String? = null,
    @JsonProperty("rider_email") val riderEmail: String? = null,
    @JsonProperty("tags") val tags: String? = null,
    @JsonProperty("ride_id") val rideId: String? = null,
    @JsonProperty("rider_id") val riderId: String? = null,
    @JsonProperty("rider_phone") val riderPhone: String? = null,
    @JsonProperty("city_id") val cityId: String? = null,
    @JsonProperty("driver_id") val driverId: String? = null
)
