/*
 * Maps the nested action object of UnavailableProvider: a type string and a text string, both
 * nullable.
 */
package via.rider.frontend.entity.ride

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class UnavailableProvidersAction(
    @JsonProperty("type") val type: String?,
    @JsonProperty("text") val text: String?
)
