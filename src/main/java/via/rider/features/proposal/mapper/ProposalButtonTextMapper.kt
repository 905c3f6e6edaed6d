/*
 * Picks the confirm-button label for a ride proposal from localized resources. The choice depends
 * on the supplier, the booking-confirmation flag, the proposal type and whether the shared ride
 * schedule has a time set.
 */
package via.rider.features.proposal.mapper

import androidx.annotation.StringRes
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.components.styles.ProposalStyle
import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.repository.RideScheduleRepository

object ProposalButtonTextMapper {

    /**
     * Get the confirm button text for the proposal.
     */
    fun getConfirmButtonText(proposalContainer: RideProposalContainer?): String {
        val app = ViaRiderApplication.getInstance()
        val localizedString = app.getLokaliseResources()

        // With no proposal, the label falls back to the reserve-a-ride string.
        if (proposalContainer == null) {
            return localizedString.getString(R.string.reserve_a_ride)
        }

        val shouldShowBookingConfirmation = proposalContainer.proposal.rideInfo.shouldShowBookingConfirmation
        val selectedProvider = proposalContainer.rideSupplier

        // Branches are tested in order, so a VIA or FLEX proposal that needs booking confirmation
        // gets the shared label even when its type is multi_providers. VIA_PRIVATE with
        // confirmation matches no earlier case and reaches the else branch.
        return when {
            shouldShowBookingConfirmation &&
                (selectedProvider == RideSupplier.VIA || selectedProvider == RideSupplier.FLEX) -> {
                @StringRes val textId = ProposalStyle.ConfirmProposalButtonStyle.VIA_SHARED_PROPOSAL.textId
                localizedString.getString(textId)
            }
            selectedProvider == RideSupplier.PUBLIC_TRANSPORT ||
                proposalContainer.proposal.proposalType == "multi_leg_public_transportation" ||
                proposalContainer.proposal.proposalType == "multi_providers" -> {
                // A null or empty call-to-action text falls back to the show-route string.
                proposalContainer.callToActionButtonText?.takeIf { it.isNotEmpty() }
                    ?: localizedString.getString(R.string.show_route)
            }
            !shouldShowBookingConfirmation &&
                (selectedProvider == RideSupplier.VIA || selectedProvider == RideSupplier.VIA_PRIVATE || selectedProvider == RideSupplier.FLEX) -> {
                // first check if those are time scheduled rides, then fall back to ordinary rides
                val rideSchedule = RideScheduleRepository.getInstance().rideSchedule
                // Either bound alone is enough to treat the ride as prebooked; only when both are
                // null is it shown as an ordinary ride.
                if (rideSchedule?.startTime != null || rideSchedule?.endTime != null) {
                    @StringRes val textId = ProposalStyle.ConfirmProposalButtonStyle.PREBOOKED_PROPOSAL.textId
                    localizedString.getString(textId)
                } else {
                    @StringRes val textId = ProposalStyle.ConfirmProposalButtonStyle.VIA_PROPOSAL.textId
                    localizedString.getString(textId)
                }
            }
            else -> {
                // Any supplier not matched above also gets the standard VIA label.
                @StringRes val textId = ProposalStyle.ConfirmProposalButtonStyle.VIA_PROPOSAL.textId
                localizedString.getString(textId)
            }
        }
    }
}
