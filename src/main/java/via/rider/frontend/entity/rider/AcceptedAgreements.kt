/*
 * Wraps the nullable proposal_options_agreements list, which groups signed agreements per proposal
 * options entry.
 */
package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AcceptedAgreements(
    @JsonProperty("proposal_options_agreements") val proposalOptionsAgreements: List<AcceptedAgreementsForProposalOptions>?
) : Serializable
