package via.rider.infra.utils;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.annotation.NonNull;

import via.rider.infra.logging.ViaLogger;

/**
 * This is a utility class for location checks.
 */
public class LocationUtils {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(LocationUtils.class);

    /**
     * This method checks that both the gps and network location providers are enabled.
     * @param context - Context of activity.
     * @return true if both providers are enabled, false otherwise
     *          or if checking a provider fails.
     */
    public static  boolean isGpsSensorsEnabled(@NonNull Context context) {

        // Both providers are checked separately so a failure in one still lets the other be read;
        // either failure counts as disabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = false;
        boolean networkEnabled = false;
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            LOGGER.warning("checkLocationServicesEnabled(), exception");

        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            LOGGER.warning("checkLocationServicesEnabled(), exception");

        }

        // Requires both GPS and network, which is stricter than the mode check in
        // isLocationServicesEnabled.
        return gpsEnabled && networkEnabled;
    }


    /**
     * isLocationServicesEnabled - check if location services are enabled in any mode
     * @param context app context
     * @return true if a location mode other than off is set; falls back to
     *          {@link #isGpsSensorsEnabled(Context)} if the setting is missing
     */
    public static boolean isLocationServicesEnabled(@NonNull Context context) {
        int locationMode;
        try {
            // A missing setting falls back to the provider checks, which need both providers
            // enabled.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return isGpsSensorsEnabled(context);
        }

        // Any mode other than these three, including off, counts as disabled.
        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING ||
                locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY;

    }

}
