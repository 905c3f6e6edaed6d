/*
 * Turns an API error's announcement into a rider-facing dialog. For every error, the announcement
 * id is tracked on the timeslots view model and logged. It is then matched against three known
 * ids. A match opens the matching dialog through the navigator and returns true; any other id
 * returns false.
 */
package via.rider.features.proposal.usecase

import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger

class ProposalAnnouncementHandler(
    private val proposalDialogNavigator: ProposalDialogNavigator
) {
    /**
     * @return true if a dialog was shown for the error's announcement
     */
    fun handleAnnouncementError(
        homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel,
        error: APIError
    ): Boolean {
        // Null when the error carries no announcement; that null is still tracked and logged
        // before it falls to the false branch.
        val announcementId = error.getAnnouncement()?.announcementId
        homePrescheduleTimeslotsViewModel.trackRideNotAvailable(announcementId)
        logger.debug("handleAnnouncement: announcementId=$announcementId")
        when (announcementId) {
            "on_demand_ride_not_available" -> {
                proposalDialogNavigator.showOnDemandRideNotAvailable(
                    error.getAnnouncement(),
                    homePrescheduleTimeslotsViewModel
                )
            }

            "scheduled_ride_not_available" -> {
                proposalDialogNavigator.showScheduledRideNotAvailable(
                    error.getAnnouncement(),
                    homePrescheduleTimeslotsViewModel
                )
            }

            "scheduled_time_not_available" -> {
                // Unlike the two ride cases, this dialog is shown without the view model.
                proposalDialogNavigator.showScheduledTimeNotAvailable(error.getAnnouncement())
            }

            else -> {
                return false
            }
        }
        return true
    }

    companion object {
        private val logger = ViaLogger.getLogger(ProposalAnnouncementHandler::class.java)
    }
}
