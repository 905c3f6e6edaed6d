/*
 * Jackson maps the JSON key msg to message and icon to icon; both may be null.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty

data class FooterBanner(
        @JsonProperty("msg")
        val message: String?,
        @JsonProperty("icon")
        val icon: String?
)
