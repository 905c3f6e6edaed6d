/*
 * Holds the driver icon, message, phone icon, button color, button text and button text color
 * resources for the call-driver confirmation popup, one constant per ride supplier.
 * getCallDriverStyle picks the FLEX constant for FLEX and the VIA constant for every other
 * supplier value, including null. Both constants reference the same resources, so only
 * getRideSupplier tells them apart.
 */
package via.rider.components.styles;

import ridewithvia.mts.maricopamet.R;

import via.rider.frontend.entity.ride.RideSupplier;

public enum CallDriverStyle$Popup {
    CALL_VIA_DRIVER(RideSupplier.VIA,
            R.drawable.ic_history_driver,
            R.string.call_driver_confirmation,
            R.drawable.ic_call_driver_phone,
            R.color.main_screen_bg,
            R.string.call_driver_positive,
            R.color.white
    ),
    CALL_FLEX_DRIVER(RideSupplier.FLEX,
            R.drawable.ic_history_driver,
            R.string.call_driver_confirmation,
            R.drawable.ic_call_driver_phone,
            R.color.main_screen_bg,
            R.string.call_driver_positive,
            R.color.white
    );

    private final RideSupplier rideSupplier;
    private final int driverIconId;
    private final int messageId;
    private final int phoneIconId;
    private final int buttonColorId;
    private final int buttonTextId;
    private final int buttonTextColorId;

    /**
     * Arguments come in the order supplier, driver icon, message, phone icon, button color, button
     * text, button text color; the constants above list their resource ids in that same order.
     */
    CallDriverStyle$Popup(RideSupplier rideSupplier, int driverIconId, int messageId, int phoneIconId, int buttonColorId, int buttonTextId, int buttonTextColorId) {
        this.rideSupplier = rideSupplier;
        this.driverIconId = driverIconId;
        this.messageId = messageId;
        this.phoneIconId = phoneIconId;
        this.buttonColorId = buttonColorId;
        this.buttonTextId = buttonTextId;
        this.buttonTextColorId = buttonTextColorId;
    }

    public static CallDriverStyle$Popup getCallDriverStyle(RideSupplier rideSupplier) {
        // Enum identity comparison, so a null supplier falls through to the VIA style without
        // throwing.
        if (rideSupplier == RideSupplier.FLEX) {
            return CALL_FLEX_DRIVER;
        }
        return CALL_VIA_DRIVER;
    }

    public int getButtonColorId() {
        return buttonColorId;
    }

    public int getButtonTextColorId() {
        return buttonTextColorId;
    }

    public int getButtonTextId() {
        return buttonTextId;
    }

    public int getDriverIconId() {
        return driverIconId;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getPhoneIconId() {
        return phoneIconId;
    }

    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }
}
