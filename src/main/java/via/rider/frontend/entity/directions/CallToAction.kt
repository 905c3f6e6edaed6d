/*
 * Holds a call-to-action's button text, package name, type and URL, which Jackson reads from
 * snake_case JSON keys; each may be null.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty

data class CallToAction(
        @JsonProperty("button_text")
        val buttonText: String?,
        @JsonProperty("package_name")
        val packageName: String?,
        @JsonProperty("type")
        val type: String?,
        @JsonProperty("url")
        val url: String?
)
