/*
 * Picks which map elements to show for the selected proposal card based on the current zoom
 * strategy, logging the request and the branch taken through the view model's logger.
 */
package via.rider.viewmodel

import via.rider.features.map.MapElementsModels
import via.rider.features.proposal.model.ProposalCardUIModel
import via.rider.features.proposal.zoom.ZoomStrategy

internal class ProposalViewModelMapElementsClosure2x1 :
    suspend (ZoomStrategy, ProposalCardUIModel?) -> MapElementsModels? {

    override suspend fun invoke(
        zoomState: ZoomStrategy,
        selectedItem: ProposalCardUIModel?
    ): MapElementsModels? {
        ProposalViewModel.logger.debug("Proposal MapElements Requested")
        // Origin-and-pickup zoom yields the card's pickup elements and origin-and-destination
        // yields its route overview; any other strategy, or no selected card, yields null.
        return when (zoomState) {
            is ZoomStrategy.ZoomOnOriginAndPickup -> {
                ProposalViewModel.logger.debug("Proposal MapElements Requested - ORIGIN_PICKUP")
                selectedItem?.pickupMapElementsModels
            }

            is ZoomStrategy.ZoomOnOriginAndDestination -> {
                ProposalViewModel.logger.debug("Proposal MapElements Requested - ORIGIN_DESTINATION")
                selectedItem?.routeOverviewMapElementsModels
            }

            else -> {
                ProposalViewModel.logger.debug("Proposal MapElements Requested - No Zoom Type")
                null
            }
        }
    }
}
