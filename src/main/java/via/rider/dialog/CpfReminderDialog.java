/*
 * Announcement dialog that keeps all of DefaultAnnouncementDialog's behaviour and only swaps in
 * the missing-CPF layout, the same layout MissingCpfDialog returns.
 */
package via.rider.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.entity.announcement.Announcement;

/**
 * Dedicated dialog type with custom design for missing cpf.
 */
public class CpfReminderDialog extends DefaultAnnouncementDialog implements View.OnClickListener {

    public CpfReminderDialog(@NonNull Activity activity, AnnouncementType type, Announcement announcement, AnnouncementListener callback) {
        super(activity, type, announcement, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rider_missing_cpf_dialog;
    }
}
