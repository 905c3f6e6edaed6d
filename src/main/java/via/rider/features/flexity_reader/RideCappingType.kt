/*
 * Describes a ride capping type mapped from JSON. Only id is non-null, while name, sub-service,
 * period, integer capping options and active flag may each be null.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty

data class RideCappingType(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("display_name")
    val displayName: String?,
    @JsonProperty("sub_service_id")
    val subServiceId: String?,
    @JsonProperty("capping_period")
    val cappingPeriod: String?,
    @JsonProperty("capping_options")
    val cappingOptions: List<Int>?,
    @JsonProperty("is_active")
    val isActive: Boolean?
)
