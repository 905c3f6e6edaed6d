/*
 * Carries the proposal-option agreements, read from and written to JSON under the same key.
 */
package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonProperty

data class AppEventAcceptedAgreements(
    @param:JsonProperty("proposal_options_agreements")
    @get:JsonProperty("proposal_options_agreements")
    val proposalOptionsAgreements: List<AppEventAcceptedAgreementsForProposalOptions>
)
