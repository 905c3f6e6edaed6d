/*
 * Fixed request body: every instance sends the same settings group and asks the server to expand
 * features, since nothing here can be set by the caller.
 */
package via.rider.features.flexity_reader.networking

import com.fasterxml.jackson.annotation.JsonProperty

class FlexityReaderConfigRequest {
    @field:JsonProperty("settings_group")
    private val settingsGroup: String = "rider-app"

    @field:JsonProperty("expand")
    private val expandedCapability: List<String> = listOf("features")

    companion object
}
