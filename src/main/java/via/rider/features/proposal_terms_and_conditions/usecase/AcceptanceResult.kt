/*
 * Represents the two outcomes of the agreement check: no consent needed, or consent needed along
 * with the terms to show.
 */
package via.rider.features.proposal_terms_and_conditions.usecase

import via.rider.features.proposal_terms_and_conditions.model.ProposalTermsAndConditionsModel

sealed class AcceptanceResult {
    object AgreementNotRequired : AcceptanceResult()

    data class AgreementRequired(
        val proposalTermsAndConditionsModel: ProposalTermsAndConditionsModel,
    ) : AcceptanceResult()
}
