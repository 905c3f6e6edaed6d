/*
 * Maps a sub-service JSON object where id, use_case and both flags are non-null without defaults,
 * and the JSON key icon fills iconUrl.
 */
package via.rider.frontend.entity.rider.services

import com.fasterxml.jackson.annotation.JsonProperty

data class FlexitySubServiceEntity(
  @JsonProperty("id") val id: String,
  @JsonProperty("name") val name: String?,
  @JsonProperty("description") val description: String?,
  @JsonProperty("use_case") val useCase: String,
  @JsonProperty("icon") val iconUrl: String?,
  @JsonProperty("logo_url") val logoUrl: String?,
  @JsonProperty("is_public_service") val isPublicService: Boolean,
  @JsonProperty("is_active") val isActive: Boolean,
)
