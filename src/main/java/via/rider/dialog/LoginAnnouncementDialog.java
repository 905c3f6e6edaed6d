/*
 * Variant of the SSO login announcement dialog that keeps its layout and DISMISS negative action
 * but sends the positive button to OPEN_LOGIN_SCREEN instead of OPEN_SSO_LOGIN.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;

public class LoginAnnouncementDialog extends SsoLoginAnnouncementDialog {

    public LoginAnnouncementDialog(@NonNull Activity activity, AnnouncementType type, Announcement announcement, AnnouncementListener callback) {
        super(activity, type, announcement, callback);
    }

    @Override
    public AnnouncementButtonAction getPositiveAction() {
        return AnnouncementButtonAction.OPEN_LOGIN_SCREEN;
    }
}
