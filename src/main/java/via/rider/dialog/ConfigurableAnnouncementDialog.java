/*
 * Announcement dialog whose positive and negative button actions are read from the
 * AnnouncementType given at construction instead of being fixed, while layout, content and
 * callbacks stay with DefaultAnnouncementDialog.
 */
package via.rider.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;

/**
 * Dialog with two buttons whose actions are taken from the announcement type.
 */
public class ConfigurableAnnouncementDialog extends DefaultAnnouncementDialog {

    public ConfigurableAnnouncementDialog(@NonNull Activity activity, AnnouncementType type, Announcement announcement, AnnouncementListener callback) {
        super(activity, type, announcement, callback);
    }

    @Override
    public AnnouncementButtonAction getPositiveAction() {
        // Delegates to the inherited type field, so a different type yields different actions
        // without a new subclass.
        return type.getPositiveAction();
    }

    @Override
    public AnnouncementButtonAction getNegativeAction() {
        return type.getNegativeAction();
    }

    @Override
    public int getLayoutId() {
        return R.layout.passengers_announcement_dialog;
    }
}
