/*
 * Pairs the main and secondary MultiLegHeader of an intermodal proposal; either key may be missing
 * and stay null.
 */
package via.rider.frontend.entity.intermodal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.directions.MultiLegHeader

data class InterModalLegHeaders @JsonCreator constructor(
    @JsonProperty("main") val main: MultiLegHeader?,
    @JsonProperty("secondary") val secondary: MultiLegHeader?
):Serializable
