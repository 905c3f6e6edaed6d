/*
 * Both fields are non-null, so JSON that lacks either key or gives null fails deserialization.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty

data class IntegratedTransitData(
    @param:JsonProperty("integrated_transit_allowed_legs_type") val integratedTransitAllowedLegsType: IntegratedTransitAllowedLegsType,
    @param:JsonProperty("intermodal_type") val intermodalType: String
)
