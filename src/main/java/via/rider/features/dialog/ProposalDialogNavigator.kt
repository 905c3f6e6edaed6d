/*
 * Every dialog goes through two private builders. showMessage queues a SimpleDialog with one OK
 * button and falls back to the server error text when the message is null. showAnnouncement queues
 * an AnnouncementDialog from an announcement's title and body, and its OK clears the drawer
 * router's announcement. Each public method picks a tag naming its case and decides whether
 * dismissal calls dispatchLegacyResetToEditDestination on the trip state machine. The
 * unavailable-ride cases queue no dialog; instead they open a drawer through the timeslots view
 * model that is passed in.
 */
package via.rider.features.dialog

import android.content.Context
import android.content.res.Resources
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.dialog.models.AnnouncementDialog
import via.rider.features.dialog.models.SimpleDialog
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.frontend.error.AccountInactiveError
import via.rider.frontend.error.InvalidTimeError
import via.rider.frontend.error.UnsupportedAppVersion
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.error.APIError
import via.rider.statemachine.TripStateMachine
import ridewithvia.mts.maricopamet.R

/**
 * Shows the dialogs of the proposal screen through the [DialogManager] queue: errors with the
 * server's message (or the generic one), the server's announcements, and the expired-proposal
 * rebook question. Errors that end the booking reset the trip state machine once dismissed.
 */
class ProposalDialogNavigator(
    private val drawerRouter: DrawerRouter,
    private val dialogManager: DialogManager,
    private val resources: Resources,
    private val tripStateMachine: TripStateMachine,
) {

    /**
     * Resets the trip state machine to the edit-destination step; this is the same dispatch the
     * dismiss callbacks use.
     */
    fun navigateBack() {
        tripStateMachine.dispatchLegacyResetToEditDestination()
    }

    fun showGeneralError() {
        dialogManager.showGenericErrorDialog()
    }

    /**
     * A null exception or a null message hands null to showGenericErrorDialog as the custom
     * message.
     */
    fun showGenericError(exception: Throwable?) {
        dialogManager.showGenericErrorDialog(customErrorMessage = exception?.message)
    }

    fun showError(error: Throwable?) {
        showGenericError(error)
    }

    /**
     * Dismissal leaves the trip state as it is, and a null message falls back to the server error
     * text.
     */
    fun showBookingFailedError(exception: Exception) {
        showMessage("booking_failed_error", exception.message, onDismiss = null)
    }

    fun showProposalError(error: APIError, isTransactionEmpty: Boolean) {
        // With no proposal on screen there is nothing to go back to, so the flow resets.
        showMessage("proposal_error", error.message, onDismiss = if (isTransactionEmpty) ({ tripStateMachine.dispatchLegacyResetToEditDestination() }) else null)
    }

    /**
     * When the server sends an announcement it takes the place of the plain message; both paths
     * share the same tag.
     */
    fun showInvalidTimeError(error: InvalidTimeError) {
        val announcement = error.announcement
        if (announcement != null) {
            showAnnouncement("invalid_time_error", announcement)
        } else {
            showMessage("invalid_time_error", error.message, onDismiss = null)
        }
    }

    fun showUnsupportedAppVersion(context: Context, error: UnsupportedAppVersion) {
        showUnsupportedVersionError(context, error)
    }

    fun showUnsupportedVersionError(context: Context, exception: UnsupportedAppVersion) {
        showMessage("unsupported_version_error", exception.message, onDismiss = null)
    }

    /**
     * As with a proposal error on an empty transaction, dismissing this dialog resets the flow to
     * the edit-destination step.
     */
    fun showAccountInactiveError(context: Context, exception: AccountInactiveError) {
        showMessage("account_inactive_error", exception.message, onDismiss = { tripStateMachine.dispatchLegacyResetToEditDestination() })
    }

    fun showOnDemandRideNotAvailable(
        announcement: Announcement?,
        homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel,
    ) {
        homePrescheduleTimeslotsViewModel.showOnDemandUnavailableDrawer()
    }

    fun showScheduledRideNotAvailable(
        announcement: Announcement?,
        homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel,
    ) {
        homePrescheduleTimeslotsViewModel.showPrescheduledUnavailableDrawer()
    }

    /**
     * Without an announcement, the generic error dialog is shown with no custom message.
     */
    fun showScheduledTimeNotAvailable(announcement: Announcement?) {
        if (announcement != null) {
            showAnnouncement("scheduled_time_not_available", announcement)
        } else {
            showGeneralError()
        }
    }

    /**
     * A Yes/No question with no title; each button runs the caller's callback, so the caller
     * decides whether to rebook.
     */
    fun showRebookExpiredProposalDialog(onConfirmRebook: () -> Unit, onDeclineRebook: () -> Unit) {
        dialogManager.enqueueDialog(
            AnnouncementDialog(
                tag = "rebook_expired_proposal",
                message = resources.getString(R.string.featc_proposal_expired_rebook),
                primaryButtonText = resources.getString(R.string.yes),
                onPrimaryButtonClick = onConfirmRebook,
                secondaryButtonText = resources.getString(R.string.no),
                onSecondaryButtonClick = onDeclineRebook,
            )
        )
    }

    private fun showAnnouncement(tag: String, announcement: Announcement) {
        dialogManager.enqueueDialog(
            AnnouncementDialog(
                tag = tag,
                title = announcement.title,
                message = announcement.body,
                primaryButtonText = resources.getString(R.string.ok),
                onPrimaryButtonClick = { drawerRouter.clearAnnouncement() },
            )
        )
    }

    /**
     * The primary click does nothing of its own; any reset comes from onDismiss, which is passed
     * on as the dialog's onDismissed.
     */
    private fun showMessage(tag: String, message: String?, onDismiss: (() -> Unit)?) {
        dialogManager.enqueueDialog(
            SimpleDialog(
                tag = tag,
                message = message ?: resources.getString(R.string.error_server),
                primaryButtonText = resources.getString(R.string.ok),
                onPrimaryButtonClick = {},
                onDismissed = onDismiss,
            )
        )
    }
}
