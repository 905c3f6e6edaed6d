/*
 * Analytics event named proposal_click, tagged with the OPERATIONAL and ANALYTICS consent types,
 * recording which proposal was picked and where it sat, both overall and within its section; all
 * parameters are added once, from the init block.
 */
package via.rider.features.proposal.analytics

import androidx.compose.runtime.internal.StabilityInferred
import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

@StabilityInferred(parameters = 1)
class ProposalClickEvent(
    private val proposalUuid: String?,
    private val proposalId: String?,
    private val proposalPosition: Int,
    private val proposalSection: String?,
    private val proposalPositionInSection: Int,
    private val requestUuid: String?
): ConsentAwareAnalyticsLog(
    consentTypes = setOf(ConsentType.OPERATIONAL, ConsentType.ANALYTICS)
) {

    init {
        addParameters()
    }

    private fun addParameters() {
        // The request UUID goes under the generic uuid key, as in the impression event; null
        // strings are skipped, while both Int positions are always sent as decimal strings.
        requestUuid?.let { addParameter("uuid", it) }
        proposalUuid?.let { addParameter("proposal_uuid", it) }
        proposalId?.let { addParameter("proposal_id", it) }
        addParameter("proposal_position", proposalPosition.toString())

        proposalSection?.let { addParameter("proposal_section", it) }
        addParameter("proposal_position_in_section", proposalPositionInSection.toString())
    }

    override fun getName() = "proposal_click"

    override fun getType() = MParticle.EventType.Other.toString()
}
