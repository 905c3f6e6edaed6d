/*
 * Emits a zoom_click event for the proposal screen, declared under analytics and marketing
 * consent. It records the proposal's resolved UUID and the zoom mode that was chosen.
 */
package via.rider.features.proposal.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.proposal.model.ProposalId
import via.rider.features.proposal.zoom.ZoomStrategy
import via.sdk.consentmanager.ConsentType

class ZoomClickAnalyticsEvent(
    proposalId: ProposalId,
    newZoomState: ZoomStrategy,
) : ConsentAwareAnalyticsLog(
    consentTypes = setOf(ConsentType.ANALYTICS, ConsentType.MARKETING),
) {
    override fun getName() = "zoom_click"

    init {
        addParameter("ride_screen", "proposal")
        addParameter("proposal_id", proposalId.resolvedUuid)
        // Only the two origin-based strategies have labels. Any other ZoomStrategy gives a null
        // zoom_mode value.
        addParameter(
            "zoom_mode",
            when (newZoomState) {
                is ZoomStrategy.ZoomOnOriginAndPickup -> "origin-pickup"
                is ZoomStrategy.ZoomOnOriginAndDestination -> "origin-destination"
                else -> null
            },
        )
    }
}
