/*
 * Carries optional chat enrichment fields read from the "enrichment_fields" JSON key, defaulting
 * to null.
 */
package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonProperty

data class ChatConfigurationMetadata(
    @JsonProperty("enrichment_fields")
    val enrichmentFields: EnrichmentFields? = null
)
