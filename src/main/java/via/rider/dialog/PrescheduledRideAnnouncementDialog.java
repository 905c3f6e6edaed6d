/*
 * Shows an announcement about a prescheduled ride with the default layout and no announcement
 * type. The negative button cancels the prescheduled ride and the positive button just dismisses.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;

public class PrescheduledRideAnnouncementDialog extends DefaultAnnouncementDialog {
    public PrescheduledRideAnnouncementDialog(@NonNull Activity activity, Announcement announcement, AnnouncementListener announcementListener) {
        // A null type is passed on to DefaultAnnouncementDialog.
        super(activity, null, announcement, announcementListener);
    }

    @Override
    public AnnouncementButtonAction getNegativeAction() {
        return AnnouncementButtonAction.CANCEL_PRESCHEDULED_RIDE;
    }

    @Override
    public AnnouncementButtonAction getPositiveAction() {
        return AnnouncementButtonAction.DISMISS;
    }

    @Override
    public int getLayoutId() {
        return R.layout.default_announcement_dialog;
    }

}
