/*
 * Builds the ProposalReceived event, which summarises a proposal response by uuid, total count,
 * public transport and multi-provider counts, and section types. It is gated on the ANALYTICS
 * consent type and reported as an mParticle Transaction event.
 */
package via.rider.analytics.logs.trip

import androidx.compose.runtime.internal.StabilityInferred
import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

@StabilityInferred(parameters = 1)
class ProposalReceivedAnalyticsLog(
    uuid: String?,
    proposalsCount: Int?,
    publicTransportProposals: Int,
    multiProviderProposals: Int,
    proposalSectionTypes: String
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    init {
        val contentMap = object : HashMap<String, String?>() {
            init {
                put("uuid", uuid)
                // proposalsCount is nullable, so a missing count is sent as "null". The two Int
                // counts are always numeric text, so 3 is sent as "3".
                put("total_proposal_ctr", proposalsCount.toString())
                put("total_pt_proposals", publicTransportProposals.toString())
                put("proposal_section_types", proposalSectionTypes)
                put("total_multi_provider_proposals", multiProviderProposals.toString())
            }
        }
        parameters.putAll(contentMap)
    }

    override fun getName(): String = "ProposalReceived"

    override fun getType(): String = MParticle.EventType.Transaction.toString()
}
