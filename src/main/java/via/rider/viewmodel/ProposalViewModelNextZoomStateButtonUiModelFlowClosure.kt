/*
 * Computes the zoom button model that toggles the map between the two zoom strategies for the
 * selected proposal card. It reads the current zoom strategy and offers the other one as the
 * button's target, falling back to no zoom when nothing is selected, the pickup point is missing,
 * or the current strategy is neither of the two.
 */
package via.rider.viewmodel

import via.rider.features.proposal.model.ProposalCardUIModel
import via.rider.features.proposal.zoom.ZoomStrategy
import via.rider.features.zoom_button.model.ProposalZoomButtonModel

internal class ProposalViewModelNextZoomStateButtonUiModelFlowClosure :
    suspend (ZoomStrategy, ProposalCardUIModel?) -> ProposalZoomButtonModel {

    override suspend fun invoke(
        zoomState: ZoomStrategy,
        selectedItem: ProposalCardUIModel?
    ): ProposalZoomButtonModel {

        // Checked first so the branches below can use the card's coordinates without null checks.
        if (selectedItem == null) {
            ProposalViewModel.logger.debug("ProposalZoomButtonUIModel - No Proposal Selected")
            return ProposalZoomButtonModel(
                zoomType = ZoomStrategy.NoZoom
            )
        }

        return when (zoomState) {
            is ZoomStrategy.ZoomOnOriginAndPickup -> {

                ProposalZoomButtonModel(
                    zoomType = ZoomStrategy.ZoomOnOriginAndDestination(
                        origin = selectedItem.originLatLng,
                        destination = selectedItem.destinationLatLng
                    )
                )
            }

            is ZoomStrategy.ZoomOnOriginAndDestination -> {
                // Without a pickup location the origin-and-pickup target cannot be built, so the
                // button gets no zoom instead.
                selectedItem.pickupLatLng?.let {
                    ProposalZoomButtonModel(
                        zoomType = ZoomStrategy.ZoomOnOriginAndPickup(
                            origin = selectedItem.originLatLng,
                            pickup = it
                        )
                    )
                } ?: ProposalZoomButtonModel(
                    zoomType = ZoomStrategy.NoZoom
                )
            }

            else -> {
                ProposalViewModel.logger.debug("ProposalZoomButtonUIModel - No Zoom State")
                ProposalZoomButtonModel(
                    zoomType = ZoomStrategy.NoZoom
                )
            }
        }
    }
}
