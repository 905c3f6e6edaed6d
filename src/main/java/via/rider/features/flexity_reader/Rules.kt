/*
 * Holds a proposal option's rules mapped from JSON: a non-null enabled flag and three non-null
 * string lists.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty

data class Rules(
    @JsonProperty("disallow") val disallow: List<String>,
    @JsonProperty("is_enabled") val isEnabled: Boolean,
    @JsonProperty("require") val require: List<String>,
    @JsonProperty("require_any_of") val requireAnyOf: List<String>
)
