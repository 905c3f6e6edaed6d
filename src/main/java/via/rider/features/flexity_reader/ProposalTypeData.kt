/*
 * Groups a proposal's type-specific data mapped from JSON. All five fields are non-null, including
 * the nested provider, fixed-route and transit objects and the fleet key list.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty

data class ProposalTypeData(
    @JsonProperty("external_provider_data") val externalProviderData: ExternalProviderData,
    @JsonProperty("external_provider_type") val externalProviderType: String,
    @JsonProperty("fixed_routes_data") val fixedRoutesData: FixedRoutesData,
    @JsonProperty("integrated_transit_data") val integratedTransitData: IntegratedTransitData,
    @JsonProperty("serving_fleets_keys") val servingFleetsKeys: List<String>
)
