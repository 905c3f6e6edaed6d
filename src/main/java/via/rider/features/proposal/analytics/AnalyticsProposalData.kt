/*
 * Bundles what proposal analytics events read: the proposal itself, its overall and in-section
 * position, its section name, labels, currency and schedule.
 */
package via.rider.features.proposal.analytics

import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.proposal.model.LegLabel
import via.rider.frontend.entity.ride.RideProposalContainer

data class AnalyticsProposalData(
    val requestId: String?,
    val proposalPosition: Int,
    val proposalSection: String,
    val proposalPositionInSection: Int,
    val proposal: RideProposalContainer?,
    val currencyCode: String?,
    val labels: Set<LegLabel>?,
    val alternativeDeparturesTitle: String?,
    val rideSchedule: RideSchedule?,
) {
    /**
     * True when there is no proposal, or when it has neither a numeric id nor a UUID. Either
     * identifier alone is enough to return false.
     */
    fun isProposalIdentifierMissing(): Boolean =
        proposal == null || (proposal.proposal.proposalId == null && proposal.proposal.proposalUUID == null)
}
