/*
 * Lists why battery-efficient mode may be on. Each reason carries the string resource for its
 * dialog message, and the app name is filled into that message.
 */
package via.rider.model;

import android.content.Context;

import ridewithvia.mts.maricopamet.R;

public enum BatteryEfficientModeReason {

    /**
     * NONE carries 0 in place of a message resource id.
     */
    NONE(0),

    LOW_BATTERY(R.string.battery_efficient_mode_dialog_message_low_battery),
    POWER_SAVE_ON(R.string.battery_efficient_mode_dialog_message_power_save_mode);

    private int dialogMessageStringResId;

    BatteryEfficientModeReason(int dialogMessageStringResId) {
        this.dialogMessageStringResId = dialogMessageStringResId;
    }

    public String getDialogMessageString(Context context) {
        // The app name is passed as the format argument of the reason's message string.
        return context.getString(dialogMessageStringResId, context.getString(via.rider.infra.R.string.app_name));
    }
}
