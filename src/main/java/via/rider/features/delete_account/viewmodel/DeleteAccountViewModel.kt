/*
 * Runs the delete-account flow behind the prompt and logs its analytics. deleteAccount shows
 * progress and sends the request. On success, the server's result announcement is shown, the
 * remote rider configuration cache is cleared and refetched, and the new response is saved locally
 * before progress is hidden. On failure, the API error is shown and a failed result is logged.
 * Both lateinit repositories must be set before deleteAccount runs, and getDeleteAccountListener
 * chooses between a two-button listener and one with an empty action.
 */
package via.rider.features.delete_account.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import via.rider.activities.ViaRiderBaseActivity
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.dialog.DefaultAnnouncementDialog
import via.rider.features.common.repository.RiderConfigRepository
import via.rider.features.common.viewmodel.StateViewModel
import via.rider.features.delete_account.analytics.DeleteAccountClickEvent
import via.rider.features.delete_account.analytics.DeleteAccountClickSource
import via.rider.features.delete_account.analytics.DeleteAccountPopupClickAction
import via.rider.features.delete_account.analytics.DeleteAccountPopupClickEvent
import via.rider.features.delete_account.analytics.DeleteAccountPopupImpressionEvent
import via.rider.features.delete_account.analytics.DeleteAccountPopupResultAction
import via.rider.features.delete_account.analytics.DeleteAccountPopupResultClickEvent
import via.rider.features.delete_account.analytics.DeleteAccountPopupResultImpressionEvent
import via.rider.features.delete_account.repository.DeleteAccountRepository
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.frontend.response.account.DeleteAccountResponse
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.AnnouncementHandler

class DeleteAccountViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Obtained once when the view model is created, and every track method sends through it.
     */
    private val analytics : ConsentFilteredAnalyticsTracker = AnalyticsComponent.get().getAnalyticsTracker()

    /**
     * Must be assigned before deleteAccount is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deleteAccountRepository: DeleteAccountRepository

    /**
     * Read only after a successful delete, to clear and refetch the configuration; it follows the
     * same assignment rule as deleteAccountRepository.
     */
    lateinit var remoteRiderConfigurationRepository: RiderConfigRepository

    private fun handleDeleteAccountSuccess(
        context: Context,
        progressViewModel: StateViewModel,
        deleteAccountResponse: DeleteAccountResponse?
    ) {
        // A null success response is ignored, so no result dialog is shown and no configuration
        // refetch happens.
        if (deleteAccountResponse != null) {
            handleDeleteAccountResponse(context, deleteAccountResponse, progressViewModel)
        }
    }

    /**
     * Logs the failure as an ok result with isSuccess false. Any error details were already shown
     * by the caller.
     */
    private fun handleDeleteAccountError(apiError: APIError?) {
        trackPopupResult(DeleteAccountPopupResultAction.ok, false)
    }

    private fun handleDeleteAccountResponse(
        context: Context,
        deleteAccountResponse: DeleteAccountResponse,
        progressViewModel: StateViewModel
    ) {
        // The lambda given to DeleteAccountDialogListener2 logs a got_it result with isSuccess
        // true.
        val responseDialogShown = AnnouncementHandler.showAnnouncementFromScreen(
            context as ViaRiderBaseActivity,
            deleteAccountResponse.deleteAccountAnnouncement,
            DeleteAccountDialogListener2 {
                trackPopupResult(DeleteAccountPopupResultAction.got_it, true)
            },
            null, null)

        // The impression is logged only when the handler reports that the dialog was shown and the
        // response carries an announcement.
        if (responseDialogShown && deleteAccountResponse.deleteAccountAnnouncement != null) {
            trackAnnouncementShown(deleteAccountResponse.deleteAccountAnnouncement, true)
        }

        // This runs whether or not the result dialog was shown, and the cache is dropped before
        // the refetch below.
        remoteRiderConfigurationRepository.clearCache()

        // The trailing true is passed through as is. The response handler always hides progress,
        // while the error handler hides it only for a non-null error.
        remoteRiderConfigurationRepository.fetchConfigurationForSubServices(
            createConfigurationResponseHandler(progressViewModel),
            createConfigurationErrorHandler(context, progressViewModel),
            true
        )
    }

    /**
     * Returns a lambda that shows a non-null error to the rider, hides progress and logs a
     * warning; a null error is ignored.
     */
    private fun createConfigurationErrorHandler(
        context: Context,
        progressViewModel: StateViewModel
    ) = { apiError: APIError? ->
        if (apiError != null) {
            AnnouncementHandler.showApiError(context as ViaRiderBaseActivity, apiError)
            progressViewModel.hide()
            logger.warning("Failed to get RiderConfigurationResponse", apiError)
        }
    }

    /**
     * Returns a lambda that hides progress for any response, null included, and saves a non-null
     * configuration.
     */
    private fun createConfigurationResponseHandler(
        progressViewModel: StateViewModel
    ) = { response: GetRiderConfigurationResponse? ->
        progressViewModel.hide()
        if (response != null) {
            // Stores the refetched configuration in the same local repository that the launcher
            // and getDeleteAccountListener read announcements from.
            LocalRiderConfigurationRepositoryEntrypoint.get().save(response)
        }
    }

    /**
     * Uses riderId!!, so a null rider id throws NullPointerException here; the other track methods
     * pass the id through as is.
     */
    private fun trackPopupResult(deleteAccountPopupResultAction: DeleteAccountPopupResultAction, isSuccess: Boolean) {
        analytics.trackAnalyticsLog(
            DeleteAccountPopupResultClickEvent(
                RepositoriesContainer.getInstance().credentialsRepository.riderId!!,
                isSuccess,
                deleteAccountPopupResultAction
            )
        )
    }

    /**
     * Logs that a result announcement was displayed, with its body text and a success flag; the
     * flag is true at its only call site.
     */
    private fun trackAnnouncementShown(announcement: Announcement, isSuccess: Boolean) {
        analytics.trackAnalyticsLog(
            DeleteAccountPopupResultImpressionEvent(
                RepositoriesContainer.getInstance().credentialsRepository.riderId,
                announcement.body,
                isSuccess
            )
        )
    }

    /**
     * Progress is shown here and hidden by the configuration fetch handlers after a successful
     * delete, or by the error handler when the delete fails.
     */
    fun deleteAccount(context: Context, progressViewModel: StateViewModel) {
        progressViewModel.show()
        // The error lambda hides progress, shows any non-null API error, and then logs a failed
        // result even when the error is null.
        deleteAccountRepository.deleteAccount(
            createDeleteAccountResponseHandler(context, progressViewModel),
            { apiError: APIError? ->
                progressViewModel.hide()
                if (apiError != null) {
                    AnnouncementHandler.showApiError(context as ViaRiderBaseActivity, apiError)
                }
                handleDeleteAccountError(apiError)
            }
        )
    }

    /**
     * Wraps handleDeleteAccountSuccess as the response listener, capturing the context and
     * progress view model for the later callback.
     */
    private fun createDeleteAccountResponseHandler(
        context: Context,
        progressViewModel: StateViewModel
    ) = { deleteAccountResponse: DeleteAccountResponse? ->
        handleDeleteAccountSuccess(context, progressViewModel, deleteAccountResponse)
    }

    /**
     * Decides the listener type from the locally stored delete-account announcement, not from the
     * announcement argument; the argument is only passed on for analytics.
     */
    fun getDeleteAccountListener(
        context: Context,
        progressViewModel: StateViewModel,
        announcement: Announcement
    ): DefaultAnnouncementDialog.AnnouncementListener {
        val deleteAccountAnnouncement =
            LocalRiderConfigurationRepositoryEntrypoint.get().riderConfigurationAnnouncements.deleteAccountAnnouncement
        if (deleteAccountAnnouncement != null) {
            val buttons = deleteAccountAnnouncement.buttons
            // A delete/keep choice is only offered when the announcement has more than one button
            if (buttons != null && buttons.size > 1) {
                return DeleteAccountDialogListener(
                    context, progressViewModel, this@DeleteAccountViewModel, announcement)
            }
        }
        // Zero or one button, null buttons, or no stored announcement all lead here. For example,
        // a one-button announcement gets a listener whose action is empty, so deletion cannot
        // start.
        return DeleteAccountDialogListener2 {}
    }

    /**
     * Logs the rider's delete or keep choice together with the announcement body and rider id.
     */
    fun trackDialogAction(
        announcement: Announcement,
        action: DeleteAccountPopupClickAction
    ) {
        analytics.trackAnalyticsLog(
            DeleteAccountPopupClickEvent(
                RepositoriesContainer.getInstance().credentialsRepository.riderId,
                announcement.body,
                action
            )
        )
    }

    /**
     * Logs a delete-account click with the profile source. The launcher calls this before showing
     * the prompt.
     */
    fun trackProfileClick() {
        analytics.trackAnalyticsLog(
            DeleteAccountClickEvent(
                RepositoriesContainer.getInstance().credentialsRepository.riderId,
                DeleteAccountClickSource.profile
            )
        )
    }

    /**
     * Logs a prompt impression with the announcement body. The launcher calls this after asking
     * for the prompt to be shown.
     */
    fun trackDialogShown(announcement: Announcement) {
        analytics.trackAnalyticsLog(
            DeleteAccountPopupImpressionEvent(
                RepositoriesContainer.getInstance().credentialsRepository.riderId,
                announcement.body
            )
        )
    }

    /**
     * The safe call on riderConfigurationAnnouncements makes a missing announcements object read
     * as false.
     */
    fun hasDeleteAccountAnnouncement(): Boolean {
        return LocalRiderConfigurationRepositoryEntrypoint.get().riderConfigurationAnnouncements?.deleteAccountAnnouncement != null
    }

    companion object {
        /**
         * Shared by all instances and used by the configuration error handler to log warnings.
         */
        val logger = ViaLogger.getLogger(DeleteAccountViewModel::class.java)
    }
}
