/*
 * Listener for the two-button delete-account prompt. A positive click starts deletion through the
 * view model and logs a delete action. A negative click only logs keep.
 */
package via.rider.features.delete_account.viewmodel

import android.content.Context
import via.rider.dialog.DefaultAnnouncementDialog
import via.rider.features.common.viewmodel.StateViewModel
import via.rider.features.delete_account.analytics.DeleteAccountPopupClickAction
import via.rider.infra.entity.announcement.Announcement

class DeleteAccountDialogListener(
    private val context: Context,
    private val progressViewModel: StateViewModel,
    private val deleteAccountViewModel: DeleteAccountViewModel,
    private val deleteAccountAnnouncement: Announcement
) : DefaultAnnouncementDialog.AnnouncementListener {

    override fun onPositiveClicked() {
        // Deletion is started before the delete choice is logged.
        deleteAccountViewModel.deleteAccount(context, progressViewModel)
        deleteAccountViewModel.trackDialogAction(deleteAccountAnnouncement, DeleteAccountPopupClickAction.delete)
    }
    override fun onNegativeClicked() {
        deleteAccountViewModel.trackDialogAction(deleteAccountAnnouncement, DeleteAccountPopupClickAction.keep)
    }
}
