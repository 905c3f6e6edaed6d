/*
 * Shows an announcement in a VoucherDialog hosted by a DialogFragment. The Builder puts the
 * announcement into the arguments Bundle and sets the action callback and dismiss listener
 * directly on the fragment's fields. onCreateDialog then reads the announcement back and passes
 * it, together with the callback, to the dialog. Cancel and dismiss, whether reported by the
 * dialog or by the fragment lifecycle, all go to the single dismiss listener.
 */
package via.rider.dialog.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import via.rider.dialog.VoucherDialog;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.interfaces.AnnouncementActionListener;

public class AnnouncementDialogFragment extends DialogFragment {
    private AnnouncementActionListener callback;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * A cancel is reported through the dismiss listener, so callers get one kind of close
     * notification; with no listener set this does nothing.
     */
    private void dispatchCancel(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    private void dispatchDismiss(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    public AnnouncementDialogFragment setCallback(AnnouncementActionListener callback) {
        this.callback = callback;
        return this;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Requires an arguments Bundle holding the announcement under "announcement", as build()
        // provides; without arguments getArguments() returns null and this line throws.
        Dialog dialog = new VoucherDialog(getActivity(), (Announcement)getArguments().getSerializable("announcement"), callback);
        // The dialog's own cancel and dismiss events are routed through the fragment so that they
        // reach the same dismiss listener.
        dialog.setOnCancelListener(this::dispatchCancel);
        dialog.setOnDismissListener(this::dispatchDismiss);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public AnnouncementDialogFragment setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public static class Builder {
        private Announcement announcement;
        private AnnouncementActionListener callback;
        private DialogInterface.OnDismissListener dismissListener;

        private Builder() {
        }

        /**
         * Only the announcement is stored in the Bundle; the callback and the listener are placed
         * only in the new instance's fields, and either may be null.
         */
        public AnnouncementDialogFragment build() {
            AnnouncementDialogFragment result = new AnnouncementDialogFragment();

            Bundle args = new Bundle();
            args.putSerializable("announcement", announcement);

            result.setCallback(this.callback);
            result.setOnDismissListener(this.dismissListener);
            result.setArguments(args);

            return result;
        }

        public Builder setAnnouncement(Announcement announcement) {
            this.announcement = announcement;
            return this;
        }

        public Builder setCallback(AnnouncementActionListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener l) {
            this.dismissListener = l;
            return this;
        }
    }
}
