/*
 * Adapts an announcement dialog listener to one callback: the positive button runs onDismiss, and
 * the negative button does nothing.
 */
package via.rider.features.delete_account.viewmodel

import via.rider.dialog.DefaultAnnouncementDialog

class DeleteAccountDialogListener2(private val onDismiss: () -> Unit) :
    DefaultAnnouncementDialog.AnnouncementListener {
    override fun onPositiveClicked() = onDismiss.invoke()
    override fun onNegativeClicked() {}
}
