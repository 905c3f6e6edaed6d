package via.smvvm.payload;

import androidx.annotation.Nullable;

/**
 * provides getter and setter for an AlertDialogPayload
 */
public interface HasAlertDialogPayload {
    /**
     * May return null when no dialog is pending.
     */
    @Nullable
    AlertDialogPayload getAlertDialogPayload();

    void setAlertDialogPayload(AlertDialogPayload alertDialogPayload);
}
