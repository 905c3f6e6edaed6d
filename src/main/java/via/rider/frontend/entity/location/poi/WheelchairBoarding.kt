/*
 * Carries a station's wheelchair boarding info: an accessibility status, description and url, each
 * nullable, and Java-serializable.
 */
package via.rider.frontend.entity.location.poi

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class WheelchairBoarding(
    @JsonProperty("status") val status: StationAccessibilityStatus?,
    @JsonProperty("description") val description: String?,
    @JsonProperty("url") val url: String?,
) : Serializable
