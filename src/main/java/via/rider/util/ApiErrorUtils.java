package via.rider.util;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.infra.frontend.error.APIError;

/**
 * Handling of the API errors the app knows how to present: those that carry an announcement.
 */
public class ApiErrorUtils {

    /**
     * Shows the error's announcement, if it has one. The listener runs with the button the rider
     * chose. Returns false, showing nothing, for an error the app has no announcement for.
     */
    public static boolean handleKnownError(@NonNull ViaRiderBaseActivity activity, @NonNull APIError error,
                                           @Nullable DialogInterface.OnClickListener listener) {
        return AnnouncementHandler.showApiErrorWithCallback(activity, error,
                new DefaultAnnouncementDialog.AnnouncementListener() {
                    @Override
                    public void onPositiveClicked() {
                        if (listener != null) {
                            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onNegativeClicked() {
                        if (listener != null) {
                            listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
    }
}
