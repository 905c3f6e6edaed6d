/*
 * Analytics event named high_demand_label_click under the ANALYTICS consent type only; the
 * proposal UUID is added at construction only when non-null, and getType is left to the base
 * class.
 */
package via.rider.features.proposal.analytics

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

@StabilityInferred(parameters = 1)
class HighDemandLabelClickEvent(
    private val proposalUuid: String?
) : ConsentAwareAnalyticsLog(
    consentTypes = setOf(ConsentType.ANALYTICS)
) {

    init {
        proposalUuid?.let { addParameter("proposal_uuid", it) }
    }

    override fun getName() = "high_demand_label_click"
}
