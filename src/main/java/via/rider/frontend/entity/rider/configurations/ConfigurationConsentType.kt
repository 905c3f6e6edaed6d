/*
 * Describes one consent type by key, name, description and whether it is editable, mapped from
 * JSON.
 */
package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * This is a plain Serializable class rather than a data class, so equality is by reference.
 */
class ConfigurationConsentType(@JsonProperty("key") val key: String?,
                               @JsonProperty("name") val name: String?,
                               @JsonProperty("editable") val editable: Boolean?,
                               @JsonProperty("description") val description: String?): Serializable
