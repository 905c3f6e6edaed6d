/*
 * Announcement dialog with fixed actions: the positive button maps to OPEN_URL and the negative to
 * DISMISS, whatever the announcement type, using the shared passengers announcement layout.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;

/**
 * Dialog which opens the url given in the announcement.
 */
public class UrlAnnouncementDialog extends DefaultAnnouncementDialog {

    public UrlAnnouncementDialog(@NonNull Activity activity, AnnouncementType type, Announcement announcement, AnnouncementListener callback) {
        super(activity, type, announcement, callback);
    }

    @Override
    public AnnouncementButtonAction getPositiveAction() {
        return AnnouncementButtonAction.OPEN_URL;
    }

    @Override
    public AnnouncementButtonAction getNegativeAction() {
        return AnnouncementButtonAction.DISMISS;
    }

    @Override
    public int getLayoutId() {
        return R.layout.passengers_announcement_dialog;
    }
}
