package via.rider.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.entity.announcement.Announcement;

/**
 * Default announcement behaviour with its own layout for skipping billing.
 */
public class SkipBillingAnnouncementDialog extends DefaultAnnouncementDialog implements View.OnClickListener {
    /**
     * Creates the dialog.
     *
     * @param activity    screen context
     * @param type        type of the dialog used to determine correct action after user interaction
     * @param announcement announcementData the response from server
     * @param callback    used to notify caller when there is a button pressed
     */
    public SkipBillingAnnouncementDialog(@NonNull Activity activity, AnnouncementType type, Announcement announcement, AnnouncementListener callback) {
        super(activity, type, announcement, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.skip_billing_announcement_dialog;
    }
}
