/*
 * Reuses DefaultAnnouncementDialog for a boarding announcement, fixing the type to BOARD_RIDE and
 * swapping in a passengers-specific layout.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.entity.announcement.Announcement;

public class PassengersAnnouncementDialog extends DefaultAnnouncementDialog {
    public PassengersAnnouncementDialog(@NonNull Activity activity, Announcement announcement,
                                        AnnouncementListener announcementListener) {
        // The type is fixed here, so callers cannot choose it.
        super(activity, AnnouncementType.BOARD_RIDE, announcement, announcementListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.passengers_announcement_dialog;
    }
}
