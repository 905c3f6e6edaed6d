/*
 * Pairs optional settings and feature toggles read from the settings and features JSON keys.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty

data class FlexityReaderConfig(
    @param:JsonProperty("settings")
    val flexityReaderSettings: FlexityReaderSettings?,
    @param:JsonProperty("features")
    val growthBookFeatureToggles: GrowthBookFeatureToggles?
)
