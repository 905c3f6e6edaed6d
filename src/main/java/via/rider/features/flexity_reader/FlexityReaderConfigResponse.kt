/*
 * Has the same settings and features shape as FlexityReaderConfig, but the JsonCreator annotation
 * makes Jackson build it through this constructor.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class FlexityReaderConfigResponse @JsonCreator constructor(
    @param:JsonProperty("settings")
    val settings: FlexityReaderSettings?,
    @param:JsonProperty("features")
    val features: GrowthBookFeatureToggles?
)
