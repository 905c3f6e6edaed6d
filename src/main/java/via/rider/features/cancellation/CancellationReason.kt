/*
 * Maps one cancellation reason to and from JSON through Jackson, using the same snake_case names
 * for reading and writing.
 */
package via.rider.features.cancellation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CancellationReason @JsonCreator constructor(
    @JsonProperty("key") @get:JsonProperty("key") val key: String,
    @JsonProperty("name") @get:JsonProperty("name") val name: String,
    @JsonProperty("is_active") @get:JsonProperty("is_active") val isActive: Boolean,
    @JsonProperty("display_states") @get:JsonProperty("display_states") val displayState: String?,
) {
    /**
     * Each serverName is the text compared against displayState. Because displayState stays a raw
     * string, an unknown value does not fail parsing.
     */
    enum class DisplayState(val serverName: String) {
        AlwaysDisplay("always_display"),
        OnlyOnceRideIsLive("only_once_ride_is_live"),
        OnlyBeforeRideIsLive("only_before_ride_is_live");
    }
}
