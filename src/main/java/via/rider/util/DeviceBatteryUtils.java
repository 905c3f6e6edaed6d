/*
 * Reads battery charge, charging state and battery-saver mode from system services obtained
 * through the application instance.
 */
package via.rider.util;

import android.content.Context;
import android.os.BatteryManager;
import android.os.PowerManager;

import via.rider.ViaRiderApplication;

public class DeviceBatteryUtils {
    /**
     * Null only when the battery service is unavailable; otherwise the charge as a percentage.
     */
    public static Integer getBatteryLevel() {
        BatteryManager bm = (BatteryManager) ViaRiderApplication.getInstance().getSystemService(Context.BATTERY_SERVICE);

        return bm == null ? null : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean isBatteryCharging() {
        BatteryManager bm = (BatteryManager) ViaRiderApplication.getInstance().getSystemService(Context.BATTERY_SERVICE);

        return bm.isCharging();
    }

    /**
     * True while the system battery saver is on.
     */
    public static boolean isPowerSaveEnabled() {
        PowerManager pm = (PowerManager) ViaRiderApplication.getInstance().getSystemService(Context.POWER_SERVICE);

        return pm.isPowerSaveMode();
    }
}
