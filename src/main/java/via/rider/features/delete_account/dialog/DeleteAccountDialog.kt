/*
 * Announcement dialog for the delete-account flow that passes every constructor argument to
 * DefaultAnnouncementDialog unchanged and only replaces the layout.
 */
package via.rider.features.delete_account.dialog

import android.app.Activity
import ridewithvia.mts.maricopamet.R
import via.rider.dialog.DefaultAnnouncementDialog
import via.rider.infra.entity.announcement.Announcement

class DeleteAccountDialog
(
    activity: Activity,
    announcementType: DefaultAnnouncementDialog.AnnouncementType?,
    announcement: Announcement,
    clickListener: DefaultAnnouncementDialog.AnnouncementListener
) : DefaultAnnouncementDialog(activity, announcementType, announcement, clickListener) {
    // Supplies the default announcement layout resource as this dialog's layout.
    override fun getLayoutId(): Int = R.layout.default_announcement_dialog
}
