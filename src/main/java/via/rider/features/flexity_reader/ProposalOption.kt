/*
 * Holds one proposal option mapped from JSON by Jackson property names, and derives two icon URLs
 * from one templated icon string.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty

data class ProposalOption(
    @JsonProperty("additional_consent_required")
    val additionalConsentRequired: AdditionalConsentRequired,
    @JsonProperty("icon")
    private val iconUrlWithTemplate: String?,
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("proposal_type")
    val proposalType: String,
    @JsonProperty("proposal_type_data")
    val proposalTypeData: ProposalTypeData,
    @JsonProperty("rules")
    val rules: Rules?,
    @JsonProperty("service_id")
    val serviceId: String?
) {
    /**
     * Replaces every "{variant}" with "rectangle", so ".../{variant}.png" becomes
     * ".../rectangle.png". A null icon gives null, and a URL without the placeholder comes back
     * unchanged.
     */
    val rectangleIconUrl: String?
        get() = iconUrlWithTemplate?.replace(VARIANT, RECTANGLE)
    val squareIconUrl: String?
        get() = iconUrlWithTemplate?.replace(VARIANT, SQUARE)

    companion object {
        private const val VARIANT = "{variant}"

        private const val RECTANGLE = "rectangle"

        private const val SQUARE = "square"
    }
}
