/*
 * Groups the AcceptedAgreement records signed for one proposal options id. AcceptedAgreements
 * holds a list of these, and both fields are non-null when built.
 */
package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AcceptedAgreementsForProposalOptions @JsonCreator constructor(
    @JsonProperty(value = "proposal_options_id") @get:JsonProperty("proposal_options_id") val proposalOptionsId: String,
    @JsonProperty("agreements") @get:JsonProperty("agreements") val agreements: List<AcceptedAgreement>
) : Serializable
