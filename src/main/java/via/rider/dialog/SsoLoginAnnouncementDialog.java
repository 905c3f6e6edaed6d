/*
 * Announcement dialog with fixed actions: the positive button maps to OPEN_SSO_LOGIN and the
 * negative to DISMISS, regardless of the announcement type. LoginAnnouncementDialog extends it and
 * replaces only the positive action.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;

/**
 * Announcement dialog whose positive button opens the SSO login.
 */
public class SsoLoginAnnouncementDialog extends DefaultAnnouncementDialog {

    public SsoLoginAnnouncementDialog(@NonNull Activity activity, AnnouncementType type, Announcement announcement, AnnouncementListener callback) {
        super(activity, type, announcement, callback);
    }

    @Override
    public AnnouncementButtonAction getPositiveAction() {
        return AnnouncementButtonAction.OPEN_SSO_LOGIN;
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
