/*
 * Tap handler for the high-demand label that first tracks a click event carrying the proposal UUID
 * and then shows the high-demand dialog.
 */
package via.rider.features.trip_details.ui.timeline

import via.rider.features.proposal.analytics.AnalyticsProposalData
import via.rider.features.proposal.analytics.HighDemandLabelClickEvent

internal class TripRouteMicroTransitTimelineItemLegPickupClosure1x1x2x1x1(private val analyticsData: AnalyticsProposalData?) : () -> Unit {
    override fun invoke() {
        // Null when analyticsData or any link in the chain is null; the event is then still
        // tracked, with a null UUID.
        val proposalUUID = analyticsData?.proposal?.proposal?.proposalUUID
        HighDemandLabelClickEvent(proposalUUID).track()
        showHighDemandDialog()
    }
}
