/*
 * Shows an announcement about QR scan permissions. The caller chooses the announcement type, and
 * only the layout differs from DefaultAnnouncementDialog.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.entity.announcement.Announcement;

public class QrScanPermissionsAnnouncementDialog extends DefaultAnnouncementDialog {
    public QrScanPermissionsAnnouncementDialog(@NonNull Activity activity, AnnouncementType announcementType, Announcement announcement,
                                               AnnouncementListener announcementListener) {
        super(activity, announcementType, announcement, announcementListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qr_scan_permissions_announcment_dialog;
    }
}
