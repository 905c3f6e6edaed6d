/*
 * Describes an account sub-service as nullable fields that all default to null, and is
 * Serializable for Java serialization; the two multi-word fields also name their JSON keys on
 * getters.
 */
package via.rider.frontend.entity.rider.services

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AccountSubServiceEntity(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("icon_url") @get:JsonProperty("icon_url") val iconUrl: String? = null,
    @JsonProperty("display_name") @get:JsonProperty("display_name") val displayName: String? = null,
) : Serializable
