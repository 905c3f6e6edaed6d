/*
 * Maps a rider agreement's id and its optional privacy-policy and terms URLs from JSON.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty

data class RiderAgreement(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("privacy_policy_url")
    val privacyPolicyUrl: String?,
    @JsonProperty("terms_and_conditions_url")
    val termsAndConditionsUrl: String?
)
