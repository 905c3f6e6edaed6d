/*
 * Pairs a proposal options id with the plain accepted agreement ids.
 * AcceptedAgreementsForProposalOptions instead carries full records with signing timestamps.
 */
package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AppEventAcceptedAgreementsForProposalOptions @JsonCreator constructor(
    @JsonProperty(value = "proposal_options_id") @get:JsonProperty("proposal_options_id") val proposalOptionsId: String,
    @JsonProperty("agreement_ids") @get:JsonProperty("agreement_ids") val acceptedAgreements: List<String>
) : Serializable
