/*
 * Jackson-bound data holding an active flag and an optional proposal agreement id.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty

data class AdditionalConsentRequired(
    @param:JsonProperty("is_active")
    val isActive: Boolean,
    @param:JsonProperty("proposal_agreement_id")
    val proposalAgreementId: String?,
)
